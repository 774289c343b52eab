package com.torvinor.waykitimes.http.model

class DexListBean : BaseModel(0, null)
