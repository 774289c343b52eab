/*
 * A class with no members, so it carries no data beyond its type.
 */
package com.torvinor.waykitimes.bean

class StarSymbolBean
