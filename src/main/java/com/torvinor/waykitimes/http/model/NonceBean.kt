package com.torvinor.waykitimes.http.model

class NonceBean : BaseModel(0, null)
