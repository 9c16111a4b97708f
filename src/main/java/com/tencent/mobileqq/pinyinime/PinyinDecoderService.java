package com.tencent.mobileqq.pinyinime;

import android.content.Context;

import com.tencent.qqlite.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The pinyin decoder of the keyboard: looks the words of a pinyin (syllables joined by "'", the
 * last may be cut short) up in the dictionary (res/raw/pinyin_dict: "word pin'yin frequency" a line),
 * most frequent first, and predicts what may follow the last characters typed (the rest of the
 * dictionary's words that begin with them).
 */
public class PinyinDecoderService {
	static class Entry {
		final String word;
		final String[] syllables;
		final int frequency;

		Entry(String word, String[] syllables, int frequency) {
			this.word = word;
			this.syllables = syllables;
			this.frequency = frequency;
		}
	}

	private static List<Entry> dictionary;
	private final List<String> results = new ArrayList<String>();
	private final List<String> predictions = new ArrayList<String>();

	public PinyinDecoderService(Context context) {
		load(context);
	}

	private static synchronized void load(Context context) {
		if (dictionary != null) {
			return;
		}
		List<Entry> list = new ArrayList<Entry>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.pinyin_dict), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.trim().split(" ");
				if (f.length == 3) {
					list.add(new Entry(f[0], f[1].split("'"), Integer.parseInt(f[2])));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("pinyin dictionary", e);
		}
		Collections.sort(list, new Comparator<Entry>() {
			public int compare(Entry a, Entry b) {
				return b.frequency - a.frequency;
			}
		});
		dictionary = list;
	}

	public void resetSearch() {
		results.clear();
	}

	/** Looks up the words of the pinyin in the first len bytes; how many there are. */
	public int search(byte[] pinyin, int len) {
		results.clear();
		String[] segments = new String(pinyin, 0, len).split("'");
		LinkedHashSet<String> words = new LinkedHashSet<String>();
		for (Entry e : dictionary) {
			if (e.syllables.length != segments.length) {
				continue;
			}
			boolean match = true;
			for (int i = 0; i < segments.length && match; i++) {
				match = i == segments.length - 1 ? e.syllables[i].startsWith(segments[i]) : e.syllables[i].equals(segments[i]);
			}
			if (match) {
				words.add(e.word);
			}
		}
		results.addAll(words);
		return results.size();
	}

	/** The words start to start + count of the last search. */
	public List getCandidates(int start, int count, int flags) {
		return new ArrayList<String>(results.subList(Math.min(start, results.size()), Math.min(start + count, results.size())));
	}

	/** Predicts what may follow the last characters of history (the longest end of it that begins a word); how many. */
	public int getPredictionCount(String history) {
		predictions.clear();
		LinkedHashSet<String> rest = new LinkedHashSet<String>();
		for (int k = Math.min(3, history.length()); k > 0 && rest.isEmpty(); k--) {
			String end = history.substring(history.length() - k);
			for (Entry e : dictionary) {
				if (e.word.length() > k && e.word.startsWith(end)) {
					rest.add(e.word.substring(k));
				}
			}
		}
		predictions.addAll(rest);
		return predictions.size();
	}

	public List getPredictions(int start, int count) {
		return new ArrayList<String>(predictions.subList(Math.min(start, predictions.size()), Math.min(start + count, predictions.size())));
	}
}
