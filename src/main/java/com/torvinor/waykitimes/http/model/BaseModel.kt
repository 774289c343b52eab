package com.torvinor.waykitimes.http.model

/**
 * The envelope of every server answer: a code (CodeStatus.SUCCESS when the request worked) and a
 * message. Each response model extends it with its own data.
 */
open class BaseModel(val code: Int, val msg: String?)
