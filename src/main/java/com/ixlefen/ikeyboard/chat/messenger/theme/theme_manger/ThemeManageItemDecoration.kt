package com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [spacing] px between the cells of a grid of [spanCount] columns; with
 * [includeEdge] the outer edges get the same gap. A row spanning the whole width gets the edge
 * gaps only.
 */
class ThemeManageItemDecoration(
	private val spanCount: Int,
	private val spacing: Int,
	private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		val params = view.layoutParams as GridLayoutManager.LayoutParams
		val column = params.spanIndex
		val span = params.spanSize
		if (includeEdge) {
			outRect.left = spacing - column * spacing / spanCount
			outRect.right = (column + span) * spacing / spanCount
			outRect.top = spacing
		} else {
			outRect.left = column * spacing / spanCount
			outRect.right = spacing - (column + span) * spacing / spanCount
			if (parent.getChildAdapterPosition(view) >= spanCount) outRect.top = spacing
		}
	}
}
