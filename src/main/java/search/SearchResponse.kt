package search

/**
 * The FAQ search reply; the app reads none of its fields.
 */
class SearchResponse
