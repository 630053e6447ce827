/*
 * Shows one row per detected locale group taken from the intent extra, each with the group's
 * display names and an add button. Tapping the button adds every target locale of that group to
 * the keyboard's languages, disables the button, relabels it and shows a toast naming the group.
 * The close button finishes the activity; nothing else is returned to the caller.
 */
package com.zennobex.function.langdetect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zennobex.function.langdetect.domain.LangDetectorLocale
import com.zennobex.inputlogic.R
import com.zennobex.language.LanguageNameDisplayTable
import com.zennobex.language.manager.LanguageManager

/**
 * Lists the languages LangDetector found in the typed words; each can be added to the keyboard's
 * languages with its button.
 */
class LangDetectResultDialogActivity : AppCompatActivity() {

    companion object {
        /**
         * The key invokeActivity stores the locales under and onCreate reads them back with.
         */
        const val EXTRA_LOCALES = "extra_detected_locales"

        @JvmStatic
        fun invokeActivity(context: Context, locales: ArrayList<LangDetectorLocale>) {
            val intent = Intent(context, LangDetectResultDialogActivity::class.java)
            // Lets a context that is not an activity, such as the input method service, start this
            // activity; Android refuses such a start without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putParcelableArrayListExtra(EXTRA_LOCALES, locales)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lang_detect_result)
        val list = findViewById<LinearLayout>(R.id.lang_detect_result_list)!!
        // A missing extra gives an empty list, so only the close button is shown.
        val locales = intent.getParcelableArrayListExtra<LangDetectorLocale>(EXTRA_LOCALES) ?: ArrayList()
        for (locale in locales) {
            val row = LayoutInflater.from(this).inflate(R.layout.item_lang_detect_result, list, false)
            // One row can stand for several locales: a group with two targets shows their two
            // display names joined by a comma and a space, and that same joined string goes into
            // the toast.
            val name = locale.target.joinToString(", ") {
                LanguageNameDisplayTable.getInstance().obtainLanguageName(it)
            }
            row.findViewById<TextView>(R.id.lang_detect_result_name)!!.text = name
            val add = row.findViewById<Button>(R.id.lang_detect_result_add)!!
            add.setOnClickListener {
                for (target in locale.target) {
                    LanguageManager.getInstance().addLocale(target)
                }
                // Disabling the button keeps a second tap from adding the same locales again.
                add.isEnabled = false
                add.setText(R.string.lang_detect_result_added)
                Toast.makeText(this, getString(R.string.lang_detector_add_subtype, name), Toast.LENGTH_SHORT).show()
            }
            list.addView(row)
        }
        findViewById<Button>(R.id.lang_detect_result_close)!!.setOnClickListener { finish() }
    }
}
