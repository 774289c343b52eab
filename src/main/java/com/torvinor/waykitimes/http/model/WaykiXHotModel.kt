package com.torvinor.waykitimes.http.model

class WaykiXHotModel : BaseModel(0, null)
