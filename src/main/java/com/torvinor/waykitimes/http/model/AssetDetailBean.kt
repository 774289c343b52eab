package com.torvinor.waykitimes.http.model

class AssetDetailBean : BaseModel(0, null)
