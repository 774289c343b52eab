/*
 * A class with no fields or methods.
 */
package com.torvinor.waykitimes.http.model

class NewTabListTabName
