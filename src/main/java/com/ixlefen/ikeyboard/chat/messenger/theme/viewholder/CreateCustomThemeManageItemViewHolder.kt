/*
 * Sizes a grid cell for the item that starts custom-theme creation and hands it the shared
 * custom-theme listener with its adapter position; the adapter supplies the cell width and the
 * preview height follows from it.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.viewholder

import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixlefen.ikeyboard.chat.messenger.R
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderCreateCustomThemeBinding
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter

class CreateCustomThemeManageItemViewHolder(
        val binding: ViewholderCreateCustomThemeBinding,
        itemWidth: Int,
        itemHeight: Int
) : RecyclerView.ViewHolder(binding.root) {


    init {
        binding.root.findViewById<LinearLayout>(R.id.viewholder_theme).layoutParams.width = itemWidth
        // The preview height is 70% of the width, truncated: an itemWidth of 301 gives 210.7,
        // stored as 210.
        binding.root.findViewById<ImageView>(R.id.viewholder_theme_iv).layoutParams.height = (itemWidth * 0.7f).toInt()
        binding.executePendingBindings()
    }



    fun bind(
            listener: CustomThemeManageAdapter.ListenerCustomTheme, position: Int
    ) {
        binding.customListener = listener
        binding.position = position
        binding.executePendingBindings()
    }
}
