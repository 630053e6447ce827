package com.zennobex.inputmethod.latin.utils;

import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

/**
 * The best suggestions of one lookup, highest score first, holding at most its capacity: a word
 * added to a full set pushes out the lowest one, or is dropped when it is not better.
 */
public final class SuggestionResults extends TreeSet<SuggestedWordInfo> {
    public final boolean mIsBeginningOfSentence;
    public final boolean mFirstSuggestionExceedsConfidenceThreshold;
    private final int mCapacity;

    public SuggestionResults(final int capacity, final boolean isBeginningOfSentence,
            final boolean firstSuggestionExceedsConfidenceThreshold) {
        super(new SuggestedWordInfoComparator());
        mCapacity = capacity;
        mIsBeginningOfSentence = isBeginningOfSentence;
        mFirstSuggestionExceedsConfidenceThreshold = firstSuggestionExceedsConfidenceThreshold;
    }

    @Override
    public boolean add(final SuggestedWordInfo e) {
        if (size() < mCapacity) return super.add(e);
        if (comparator().compare(e, last()) > 0) return false;
        super.add(e);
        pollLast(); // Remove the last element, which is now one too many.
        return true;
    }

    @Override
    public boolean addAll(final Collection<? extends SuggestedWordInfo> e) {
        if (null == e) return false;
        boolean changed = false;
        for (final SuggestedWordInfo info : e) {
            changed |= add(info);
        }
        return changed;
    }

    /** Higher score first; equal scores by word, so two different words never count as one. */
    private static final class SuggestedWordInfoComparator
            implements Comparator<SuggestedWordInfo> {
        @Override
        public int compare(final SuggestedWordInfo o1, final SuggestedWordInfo o2) {
            if (o1.getScore() > o2.getScore()) return -1;
            if (o1.getScore() < o2.getScore()) return 1;
            return o1.mWord.compareTo(o2.mWord);
        }
    }
}
