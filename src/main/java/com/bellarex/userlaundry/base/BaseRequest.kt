package com.bellarex.userlaundry.base

/**
 * Marker of the beans parsed from server responses.
 */
interface BaseRequest
