package com.torvinor.waykitimes.http.model

class SymbolDetailModel : BaseModel(0, null)
