/*
 * The home screen's data: categories, and items that belong to the category whose id equals their
 * categoryId. Every parameter has a default, so a no-argument construction gives empty lists, 0
 * and empty strings.
 */
package com.mediamain.android.model

class HomeData(private val categories: List<HomeCategory> = listOf(), private val items: List<HomeItem> = listOf()) {
    fun categories() = categories

    fun items() = items
}

class HomeCategory(private val id: Int = 0) {
    fun id() = id
}

class HomeItem(
    private val categoryId: Int = 0,
    private val title: String = "",
    private val message: String = "",
    private val imageUrl: String = "",
    private val audioUrl: String = ""
) {
    fun categoryId() = categoryId

    fun title() = title

    fun message() = message

    fun imageUrl() = imageUrl

    fun audioUrl() = audioUrl
}
