package com.torvinor.waykitimes.http.model

class SymboListsModel : BaseModel(0, null)
