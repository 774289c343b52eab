package com.torvinor.waykitimes.http.model

class DappIndetifyBean : BaseModel(0, null)
