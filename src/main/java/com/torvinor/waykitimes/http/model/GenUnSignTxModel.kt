package com.torvinor.waykitimes.http.model

class GenUnSignTxModel : BaseModel(0, null)
