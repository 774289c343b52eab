package com.torvinor.waykitimes.http.model

class LightExBean : BaseModel(0, null)
