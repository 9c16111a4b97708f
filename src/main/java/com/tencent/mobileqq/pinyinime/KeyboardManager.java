package com.tencent.mobileqq.pinyinime;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine-key pinyin keyboard: keys 1 to 8 (digits 2 to 9) stand for the letters abc, def, ghi,
 * jkl, mno, pqrs, tuv, wxyz; key 0 commits. It splits a key sequence into pinyin syllables, and
 * gives the characters of the other keyboard modes (2 digits, 3 English letters by repeated taps,
 * 4 Chinese punctuation, 5 Latin punctuation).
 */
public class KeyboardManager {
	private static KeyboardManager instance;
	static final String[] LETTERS = { "", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz" };
	/** Every pinyin syllable, the most used first. */
	static final String[] SYLLABLES = "de di yi shi bu fou le liao ren wo zai you ta zhe zhei zhong da dai lai shang guo ge dao shui shuo yue men wei zi hai he hu huo ni chu ye nian dei jiu na nei yao xia sheng hui kuai zhao zhuo qu zhi gu jia jie xue dui ke li hou xiao ma me xin duo tian er neng hao dou du ran mei mo ri yu qi huan fa cheng zuo dang xiang kan wen wu kai shou yong zhu hang heng xing fang ru qian suo ben jian xian jing tou mian gong tong san lao cong dong liang chang zhang min yang fen jiang qiang wai dan juan shen xie gao jin ba ci dian ming ji chong quan hua r qing zheng ding nv gei deng hen zui she bian pian yin bei pi zou si kou jiao xi ping zhen ting shao guan bing que jun chan shan tai wan yan ti bie zong cai shu bi yuan yun mu bao nan an biao che ju bai ying lu gan geng fan guang wang qin feng zhan xu te jue fu mao lin se shai ai rang suan lun bo chi ze zen liu sai fei lian gen tiao gai ling chuan zhuan hong zhou ban ou qiu pin zhuai kong pa pai man ne huang shuang rong zao re ruo shei zu la luo sui tan hei qie sha diao ceng zeng zhun tuan duan nai leng a ya e o n ng mang lei chun chuang pao gou niao niu mi rou tang cha ang ao bang beng bin ca can cang cao ce cen chai chao chen chou chuai chui chuo cou cu cuan cui cun cuo dia die diu dun ei en eng fo ga gang gua guai gui gun ha han hng huai hun jiong ka kang kao ken keng ku kua kuan kuang kui kun kuo lan lang lia lie lo long lou luan lue lv lve m mai meng miao mie miu mou nang nao nen niang nie nin ning nong nou nu nuan nuo nve pan pang pei pen peng piao pie po pou pu qia qiao qiong qui qun rao reng ruan rui run sa sang sao sen seng shua shuai shuan shun song sou su sun tao tei teng tie tu tui tun tuo wa weng xiong xiu xuan xun yiao yo za zan zang zei zha zhai zhua zhuang zhui zuan zun".split(" ");
	/** The keys of each syllable. */
	static final String[] CODES = new String[SYLLABLES.length];

	static {
		for (int i = 0; i < SYLLABLES.length; i++) {
			CODES[i] = code(SYLLABLES[i]);
		}
	}

	static final String[] SYMBOLS = { "，", "。", "？", "！", "、", "：", "；", "“", "”" };
	static final String[] PUNCTUATIONS = { ",", ".", "?", "!", "@", "#", "*", "-", "_" };
	/** The words offered when the pinyin letters are committed as they are. */
	public static final String[] defaultCandidates = { "，", "。", "？", "！", "好", "的", "是", "我" };
	/** Taps of one key closer than this (ms) run through its letters. */
	static final long MULTI_TAP_MS = 800;
	/** How many spellings of a key sequence are offered. */
	static final int MAX_SPELLINGS = 8;
	private int lastKey = -1;
	private int tapCount;
	private long lastTapTime;

	public static synchronized KeyboardManager getInstance() {
		if (instance == null) {
			instance = new KeyboardManager();
		}
		return instance;
	}

	/** The digits of the letters, e.g. "ni" gives "64". */
	static String code(String letters) {
		StringBuilder sb = new StringBuilder();
		for (char ch : letters.toCharArray()) {
			for (int d = 2; d < LETTERS.length; d++) {
				if (LETTERS[d].indexOf(ch) >= 0) {
					sb.append(d);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The ways the keys of digits spell pinyin, the likeliest first, and how many keys they take:
	 * the spellings of all the keys (syllables joined by "'", the last one may be cut short), or,
	 * with a selected syllable that the first keys spell, that syllable and the others of its keys.
	 * The letters of the first key when nothing fits. Null for no keys.
	 */
	public Object[] decode(String digits, String selected) {
		if (digits == null || digits.length() == 0) {
			return null;
		}
		ArrayList list = new ArrayList();
		int count;
		if (selected != null && selected.length() > 0 && digits.startsWith(code(selected))) {
			count = selected.length();
			list.add(selected);
			for (String s : spell(digits.substring(0, count))) {
				if (!list.contains(s)) {
					list.add(s);
				}
			}
			return new Object[] { list, count };
		}
		spellAll(digits, "", list);
		count = digits.length();
		if (list.isEmpty()) {
			int d = digits.charAt(0) - '0';
			for (char ch : (d >= 0 && d < LETTERS.length ? LETTERS[d] : "").toCharArray()) {
				list.add(String.valueOf(ch));
			}
			if (list.isEmpty()) {
				list.add(digits.substring(0, 1));
			}
			count = 1;
		}
		return new Object[] { list, count };
	}

	/** Adds to out (up to MAX_SPELLINGS) the spellings of digits after prefix: longer syllables first, the last may be cut short. */
	private static void spellAll(String digits, String prefix, List out) {
		if (out.size() >= MAX_SPELLINGS) {
			return;
		}
		if (digits.length() == 0) {
			out.add(prefix);
			return;
		}
		String sep = prefix.length() == 0 ? "" : "'";
		for (int k = Math.min(6, digits.length()); k > 0; k--) {
			for (String s : spell(digits.substring(0, k))) {
				spellAll(digits.substring(k), prefix + sep + s, out);
			}
		}
		if (digits.length() <= 5) {
			// the last keys begin a syllable not yet typed to its end
			for (int i = 0; i < SYLLABLES.length; i++) {
				if (CODES[i].length() > digits.length() && CODES[i].startsWith(digits)) {
					String part = prefix + sep + SYLLABLES[i].substring(0, digits.length());
					if (!out.contains(part) && out.size() < MAX_SPELLINGS) {
						out.add(part);
					}
				}
			}
		}
	}

	/** The syllables that spell exactly these keys, the most used first. */
	private static List<String> spell(String digits) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < SYLLABLES.length; i++) {
			if (CODES[i].equals(digits)) {
				out.add(SYLLABLES[i]);
			}
		}
		return out;
	}

	/** Whether the keys spell more than one syllable, so the whole pinyin is worth looking up too. */
	public boolean shouldAddFullPinyin(String digits) {
		Object[] d = decode(digits, "");
		return d != null && ((String) ((List) d[0]).get(0)).contains("'");
	}

	public String getSymbol(int position) {
		return SYMBOLS[position % SYMBOLS.length];
	}

	public String getPunctuation(int position) {
		return PUNCTUATIONS[position % PUNCTUATIONS.length];
	}

	/**
	 * The character of key position in mode 2 (its digit) or 3 (English: taps of the same key run
	 * through its letters, replacing the last one), and whether it replaces the last character.
	 */
	public Object[] getCharByMode(int position, int mode) {
		if (mode != 3) {
			lastKey = -1;
			return new Object[] { Boolean.FALSE, String.valueOf(position + 1) };
		}
		String letters = position + 1 < LETTERS.length ? LETTERS[position + 1] : "";
		if (letters.isEmpty()) {
			lastKey = -1;
			return new Object[] { Boolean.FALSE, " " };
		}
		long now = System.currentTimeMillis();
		boolean again = position == lastKey && now - lastTapTime < MULTI_TAP_MS;
		tapCount = again ? tapCount + 1 : 0;
		lastKey = position;
		lastTapTime = now;
		return new Object[] { Boolean.valueOf(again), String.valueOf(letters.charAt(tapCount % letters.length())) };
	}
}
