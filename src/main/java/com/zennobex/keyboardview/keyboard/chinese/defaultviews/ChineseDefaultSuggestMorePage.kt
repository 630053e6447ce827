/*
 * Shows Chinese suggestions as a vertically paged list in which each page stacks four
 * candidate-strip rows, next to up, down, reset and backspace buttons. setDecInfo counts how many
 * rows the suggestion info fills by laying out throwaway strip views, turns that into a page
 * count, and rebinds the adapter, whose holders fill page p with rows 4p+1 to 4p+4. Page changes
 * come from the up and down buttons, through posted runnables that scroll and select at once, or
 * from a swipe that settles, which is delayed through MorePageHandler. Both paths end in
 * onPageSelected, which updates pageIndex, notifies MorePageListener and refreshes the button
 * states. onFinishInflate must run before setDecInfo, and the listeners must be set before pages
 * or buttons are used, since all of them are lateinit.
 */
package com.zennobex.keyboardview.keyboard.chinese.defaultviews

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zennobex.inputmethod.latin.inputlogic.chinese.ChineseInputLogic.ChineseSuggestionInfo
import com.zennobex.keyboardview.R
import com.zennobex.keyboardview.keyboard.Key
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher
import com.zennobex.keyboardview.keyboard.ThemeResources
import com.zennobex.keyboardview.keyboard.chinese.ChineseSuggestStripViewListener

class ChineseDefaultSuggestMorePage(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs), View.OnClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MorePageAdapter
    /**
     * Zero-based index of the page shown, reset to 0 by onFinishInflate and setDecInfo and
     * otherwise changed only by onPageSelected; the up and down button states are derived from it.
     */
    private var pageIndex = 0

    private val upEnabledDrawable: Drawable
    private val upDisabledDrawable: Drawable
    private val downEnabledDrawable: Drawable
    private val downDisabledDrawable: Drawable
    private val deleteDrawable: Drawable
    private val resetDrawable: Drawable

    private lateinit var downButton: ImageView
    private lateinit var upButton: ImageView

    private val handler: MorePageHandler
    private lateinit var stripViewListener: ChineseSuggestStripViewListener

    private lateinit var morePageListener: MorePageListener
    private lateinit var suggestionInfo: ChineseSuggestionInfo

    /**
     * Reads each button drawable from the SuggestionStripView styleable under the light default
     * style and passes it through ThemeResources with its own index; the TypedArray is recycled
     * only after every read.
     */
    init {
        isClickable = true
        val a = context.obtainStyledAttributes(attrs, R.styleable.SuggestionStripView, 0,
                R.style.SuggestionStripView_LXX_Light
        )
        val themeResources = ThemeResources()
        upEnabledDrawable = themeResources.getTintedDrawable(16,
                a.getDrawable(R.styleable.SuggestionStripView_chineseMorePageUpEnableButton))
        upDisabledDrawable = themeResources.getTintedDrawable(17,
                a.getDrawable(R.styleable.SuggestionStripView_chineseMorePageUpDisableButton))
        downEnabledDrawable = themeResources.getTintedDrawable(18,
                a.getDrawable(R.styleable.SuggestionStripView_chineseMorePageDownEnableButton))
        downDisabledDrawable = themeResources.getTintedDrawable(19,
                a.getDrawable(R.styleable.SuggestionStripView_chineseMorePageDownDisableButton))
        deleteDrawable = themeResources.getTintedDrawable(20,
                a.getDrawable(R.styleable.SuggestionStripView_chineseMorePageDeleteButton))
        resetDrawable = themeResources.getTintedDrawable(21,
                a.getDrawable(R.styleable.SuggestionStripView_chineseMorePageResetButton))
        a.recycle()
        background = themeResources.getTintedDrawable(22, ColorDrawable(Color.WHITE))
        handler = MorePageHandler()
    }

    /**
     * Lays out row i+1 on a fresh strip view for i = 0, 1, 2 and so on; the first row that fails
     * to load means i rows exist, and pages are i/4 rounded up. For example, if loadPage(10) fails
     * at i = 9, then 9 % 4 = 1 and the result is 9/4 + 1 = 3. With no rows at all the result is 0,
     * and after 201 loaded rows it falls back to 50.
     */
    private fun calculatePageCount(chineseSuggestionInfo: ChineseSuggestionInfo): Int {
        val functionWidth = context.resources.getDimensionPixelOffset(R.dimen.pinyin_mor_page_function_width)
        val itemPadding = context.resources.getDimensionPixelOffset(R.dimen.pinyin_mor_page_item_padding) * 2

        var i = 0
        while (i <= 200) {
            val view = ChineseDefaultSuggestStripView(getContext(), null)
            view.setChineseSuggestionInfo(chineseSuggestionInfo, false)
            // Uses the same padding that MorePageViewHolder applies, so rows are split here under
            // the same width reduction as on screen.
            view.setExtraPadding(functionWidth + itemPadding)
            val hasPage = view.loadPage(i + 1)
            view.layoutPage(i + 1)
            if (!hasPage) {
                // four rows per page, rounded up
                return if (i % 4 != 0) i / 4 + 1 else i / 4
            }
            i++
        }
        return 50
    }

    private fun cancelPageUpdate() {
        handler.cancelMessages(this)
    }

    /**
     * The settled page is selected after 400 ms if it is page 1 and after 50 ms otherwise.
     */
    private fun schedulePageUpdate(pageIndex: Int) {
        val delay: Int = if (pageIndex == 1)
            400
        else
            50
        handler.scheduleMessage(this, pageIndex, delay)
    }

    private fun updateDownButton() {
        // Disabled on the last page; with a page count of 0, 0 < -1 is false, so it is disabled
        // then too.
        val enabled = pageIndex < adapter.pageCount - 1
        downButton.setImageDrawable(if (enabled) downEnabledDrawable else downDisabledDrawable)
        downButton.isEnabled = enabled
    }

    private fun updateUpButton() {
        val enabled = pageIndex != 0
        upButton.setImageDrawable(if (enabled) upEnabledDrawable else upDisabledDrawable)
        upButton.isEnabled = enabled
    }

    /**
     * Drops a pending swipe selection that has not yet reached onPageSelected.
     */
    fun clearPendingUpdate() {
        cancelPageUpdate()
    }

    /**
     * The listener is notified before the buttons are refreshed; both read the new pageIndex.
     */
    fun onPageSelected(selectedIndex: Int) {
        pageIndex = selectedIndex
        morePageListener.onPageChanged()
        updateUpButton()
        updateDownButton()
    }

    /**
     * Up and down are posted to the RecyclerView, so they scroll on a later pass of the main loop.
     * btn_backspace matches no branch here; its deleting is done by MorePageTouchListener.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_up)
            recyclerView.post(UpPageRunnable(this))
        else if (v?.id == R.id.btn_down)
            recyclerView.post(DownPageRunnable(this))
        else if (v?.id == R.id.btn_reset)
            morePageListener.onReset()
    }

    /**
     * The adapter starts with 50 pages until setDecInfo sets the measured count, and
     * PagerSnapHelper makes scrolls come to rest on whole items, so each item acts as one page.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        pageIndex = 0

        adapter = MorePageAdapter(context)
        adapter.pageCount = 50

        recyclerView = findViewById(R.id.recyclerview)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(PageScrollListener(this, layoutManager))

        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)

        upButton = findViewById(R.id.btn_up)
        upButton.setOnClickListener(this)

        downButton = findViewById(R.id.btn_down)
        downButton.setOnClickListener(this)

        var button = findViewById<ImageView>(R.id.btn_backspace)
        button.setImageDrawable(deleteDrawable)
        button.setOnClickListener(this)
        button.setOnTouchListener(MorePageTouchListener(this))

        button = findViewById<ImageView>(R.id.btn_reset)
        button.setImageDrawable(resetDrawable)
        button.setOnClickListener(this)
    }

    /**
     * Measures the page count before storing the info. Assigning the adapter again makes the
     * RecyclerView discard its item views and rebind them with the new info and count, starting on
     * page 0.
     */
    fun setDecInfo(chineseSuggestionInfo: ChineseSuggestionInfo) {
        val pageCount = calculatePageCount(chineseSuggestionInfo)
        pageIndex = 0

        suggestionInfo = chineseSuggestionInfo

        adapter.chineseSuggestionInfo = suggestionInfo
        adapter.pageCount = pageCount
        recyclerView.adapter = adapter
        updateUpButton()
        updateDownButton()
    }

    fun setPinyinCandidateViewListener(listener: ChineseSuggestStripViewListener) {
        this.stripViewListener = listener
    }

    fun setPinyinMorePageListener(listener: MorePageListener) {
        this.morePageListener = listener
    }

    /** Shows the page before the current one. */
    private class UpPageRunnable(private val morePage: ChineseDefaultSuggestMorePage) : Runnable {
        override fun run() {
            if (morePage.pageIndex > 0) {
                morePage.recyclerView.scrollToPosition(morePage.pageIndex - 1)
                // Both arguments are read from pageIndex before onPageSelected changes it, so from
                // page 2 this scrolls to 1 and selects 1.
                morePage.onPageSelected(morePage.pageIndex - 1)
            }
        }
    }

    /** Shows the page after the current one. */
    private class DownPageRunnable(private val morePage: ChineseDefaultSuggestMorePage) : Runnable {
        override fun run() {
            // Stops at the last index, pageCount - 1, so the scroll never targets a position the
            // adapter lacks.
            if (morePage.pageIndex < morePage.adapter.pageCount - 1) {
                morePage.recyclerView.scrollToPosition(morePage.pageIndex + 1)
                morePage.onPageSelected(morePage.pageIndex + 1)
            }
        }
    }

    /** A swipe that came to rest on another page selects it, after schedulePageUpdate's delay. */
    private class PageScrollListener(private val morePage: ChineseDefaultSuggestMorePage,
            private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
        /**
         * findFirstCompletelyVisibleItemPosition gives -1 when no page is fully visible, which
         * page >= 0 filters out. Button scrolls set pageIndex at once, so a later idle state on
         * that page schedules nothing. Cancelling first leaves only the latest settled page
         * pending.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val page = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (newState == RecyclerView.SCROLL_STATE_IDLE && page >= 0 && page != morePage.pageIndex) {
                morePage.cancelPageUpdate()
                morePage.schedulePageUpdate(page)
            }
        }
    }

    /** The backspace button deletes as the keyboard's delete key does, repeating while held. */
    private class MorePageTouchListener(private val morePage: ChineseDefaultSuggestMorePage) : View.OnTouchListener {
        /**
         * Deletes once, then reposts itself every 50 ms until ACTION_UP or ACTION_CANCEL removes
         * it.
         */
        private val repeat = object : Runnable {
            override fun run() {
                deleteOnce()
                morePage.postDelayed(this, 50)
            }
        }

        private fun deleteOnce() {
            // Sends the delete key code with -1 for both coordinates through the action listener
            // that KeyboardSwitcher's singleton holds.
            KeyboardSwitcher.getInstance().keyboardActionListener.onCodeInput(Key.CODE_DELETE, -1, -1, false)
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    deleteOnce()
                    // Deletes once on press, then starts repeating after 400 ms.
                    morePage.postDelayed(repeat, 400)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> morePage.removeCallbacks(repeat)
            }
            // Consuming every event keeps the view's own touch handling from running, so the
            // button's click listener does not fire from these touches.
            return true
        }
    }

    /**
     * onReset is called by the reset button and onPageChanged by every onPageSelected.
     */
    interface MorePageListener {
        fun onReset()
        fun onPageChanged()
    }

    /**
     * Inner, so that each holder gets the page's stripViewListener when it is created; that
     * listener must be set before the first holder is made.
     */
    private inner class MorePageAdapter(private val context: Context) : RecyclerView.Adapter<MorePageViewHolder>() {
        lateinit var chineseSuggestionInfo: ChineseSuggestionInfo
        var pageCount: Int = 0

        override fun onBindViewHolder(holder: MorePageViewHolder, position: Int) {
            holder.bindSuggestions(position, chineseSuggestionInfo)
        }

        override fun getItemCount(): Int {
            return pageCount
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MorePageViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.chinese_default_more_page_item_layout, parent, false)
            return MorePageViewHolder(view, stripViewListener)
        }
    }

    /**
     * Holds the four strip views of one page item, in the layout's order from row 1 to row 4.
     */
    private class MorePageViewHolder(itemView: View, private val listener: ChineseSuggestStripViewListener) : RecyclerView.ViewHolder(itemView) {
        private val candidateViews = mutableListOf<ChineseDefaultSuggestStripView>()

        private val functionWidth: Int
        private val itemPadding: Int

        init {
            functionWidth = itemView.context.resources.getDimensionPixelOffset(R.dimen.pinyin_mor_page_function_width)
            itemPadding = itemView.context.resources.getDimensionPixelOffset(R.dimen.pinyin_mor_page_item_padding) * 2
            candidateViews.add(itemView.findViewById(R.id.pinyin_candidate_view_1))
            candidateViews.add(itemView.findViewById(R.id.pinyin_candidate_view_2))
            candidateViews.add(itemView.findViewById(R.id.pinyin_candidate_view_3))
            candidateViews.add(itemView.findViewById(R.id.pinyin_candidate_view_4))
        }

        /**
         * Page position p shows rows 4p+1 to 4p+4; for example, position 2 shows rows 9, 10, 11
         * and 12. On each view the info is set before layoutPage, and layoutPage runs before
         * showPage.
         */
        fun bindSuggestions(position: Int, suggestionInfo: ChineseSuggestionInfo?) {
            if (suggestionInfo == null) {
                return
            }
            val rowSize = candidateViews.size
            val base = position * 4
            for (i in 0 until rowSize) {
                val view = candidateViews[i]
                val page = i + 1 + base
                view.setExtraPadding(functionWidth + itemPadding)
                // The rows draw no background of their own.
                view.setBackgroundColor(Color.TRANSPARENT)
                view.setChineseSuggestStripViewListener(listener)
                view.setChineseSuggestionInfo(suggestionInfo, false)
                view.layoutPage(page)
                view.showPage(page, 0, false)
            }
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * view.
     */
    private class MorePageHandler : Handler() {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // obj carries the page view and arg1 the page index, as packed by scheduleMessage.
            if (msg?.what == MSG_UPDATE_MORE_PAGE) {
                val view = msg.obj as ChineseDefaultSuggestMorePage
                view.onPageSelected(msg.arg1)
            }
        }

        fun cancelMessages(view: ChineseDefaultSuggestMorePage) {
            // Passing the view as the object removes only messages whose obj is this page.
            removeMessages(MSG_UPDATE_MORE_PAGE, view)
        }

        fun scheduleMessage(view: ChineseDefaultSuggestMorePage, selectedPage: Int, delay: Int) {
            // arg1 carries the selected page; arg2 is unused.
            sendMessageDelayed(obtainMessage(MSG_UPDATE_MORE_PAGE, selectedPage, 0, view), delay.toLong())
        }

        companion object {
            private const val MSG_UPDATE_MORE_PAGE = 12345
        }
    }
}
