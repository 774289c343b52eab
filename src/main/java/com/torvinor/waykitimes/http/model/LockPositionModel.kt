package com.torvinor.waykitimes.http.model

class LockPositionModel : BaseModel(0, null)
