package com.torvinor.waykitimes.http.model

/**
 * Body of the version check: the server compares version with the latest release for the platform.
 */
class ApiVersionModel(val appName: String?, val platform: String?, val version: String?)
