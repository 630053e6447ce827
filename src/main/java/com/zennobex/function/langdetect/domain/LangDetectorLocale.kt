/*
 * Per-locale detector settings holding target strings, float thresholds, a word list and a count,
 * sent through a Parcel field by field.
 */
package com.zennobex.function.langdetect.domain

import android.os.Parcel
import android.os.Parcelable

data class LangDetectorLocale(
    val locale: String,
    var target: List<String>,
    var threshold: List<Float>,
    var words: List<String>,
    var count: Int = 0
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; each !! throws if the parcel
     * yields null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.createFloatArray()!!.toList(),
        parcel.createStringArrayList()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locale)
        parcel.writeStringList(target)
        // Parcel has no float-list writer, so thresholds go out as a FloatArray and come back
        // through toList.
        parcel.writeFloatArray(threshold.toFloatArray())
        parcel.writeStringList(words)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable lookup finds the required static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<LangDetectorLocale> {
        override fun createFromParcel(parcel: Parcel): LangDetectorLocale {
            return LangDetectorLocale(parcel)
        }

        override fun newArray(size: Int): Array<LangDetectorLocale?> {
            return arrayOfNulls(size)
        }
    }
}
