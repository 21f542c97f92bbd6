package com.ixsarex.n55.model

/**
 * One recommended app; url holds its store id.
 */
data class AppItem(val image: String, val title: String, val rating: String, val url: String)
