/*
 * Drives an on-screen pinyin keyboard. Grid keys add digits to pinyinInput. decodePinyin splits
 * those digits into segments through KeyboardManager.decode and fills pinyinHistory and the pinyin
 * candidates, and refreshWordCandidates looks each history entry up in PinyinDecoderService.
 * Candidate taps, confirm, symbols and emoticons grow committedText, capped through
 * committedLength. Every change ends in refreshViews, which redraws the input line, both candidate
 * lists and the hint from these shared fields. inputState decides the hint label and whether a
 * hint tap commits raw pinyin or hands the text to the send listener.
 */
package com.tencent.mobileqq.pinyinime;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.InputMethodActivity;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.emoticonview.EmoticonCallback;
import com.tencent.mobileqq.emoticonview.EmoticonInfo;
import com.tencent.mobileqq.emoticonview.EmoticonWearMainPanel;
import com.tencent.mobileqq.emoticonview.SystemAndEmojiEmoticonInfo;
import com.tencent.mobileqq.text.QQText;
import com.tencent.qqlite.utils.ViewUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.modules.ime.R;
import com.tencent.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KeyboardPresenter implements android.os.Handler.Callback, android.view.View.OnClickListener, EmoticonCallback {
	
	/**
	 * Joins decoded segments in segmentedPinyin, e.g. "ni'hao". String.split treats it as a regex,
	 * and the apostrophe is literal there.
	 */
	final String segmentSeparator = "'";
	
	final String spaceString = " "; 
	
	/**
	 * Must equal the literal 1 that DeleteTouchListener posts and removes.
	 */
	private final int MSG_DELETE = 1;
	
	/**
	 * Compared against committedLength, not against the string length of committedText.
	 */
	private final int maxInputLength = 100;
	
	/**
	 * Reused buffer filled by refreshWordCandidates with one byte per pinyin char plus a zero
	 * terminator. It is allocated lazily at 28 bytes.
	 */
	private byte[] pinyinBytes;
	
	KeyboardPresenter$OnSendTextListener sendTextListener;
	
    KeyboardGridView keyboardGrid;

    ScrollTextview inputText;

    ImageView deleteButton;

    ImageView confirmButton;

    ImageView emoticonButton;

    HorizontalListView pinyinCandidateList;

    HorizontalListView wordCandidateList;

    TextView hintText;

    TextView modeSwitch;

    FrameLayout emoticonContainer;

    EmoticonWearMainPanel emoticonPanel;

    CandidateAdapter pinyinAdapter;

    CandidateAdapter wordAdapter;

    View.OnClickListener candidateClickListener;

    SpannableString displayText;
    
    /**
     * Screen width minus one text size. A wider input line is scrolled left by updateDisplayText.
     */
    int maxTextWidth;

    /**
     * EmojiSpan entries whose start/end offsets point into committedText. updateDisplayText
     * reapplies them, and deleteLastChar uses them to remove an emoticon's two chars at once.
     */
    ArrayList emojiSpans = new ArrayList();
    
    /**
     * Raw key chars typed in pinyin mode, without separators.
     */
    String pinyinInput = "";
    
    String committedText = "";
    
    /**
     * Display form of pinyinInput with separators, shown highlighted after committedText.
     */
    String segmentedPinyin = "";
    
    /**
     * First-segment choice handed to decode to steer segmentation; cleared once segments are
     * consumed or pinyin is emptied.
     */
    String selectedPinyin = "";

    /**
     * Handed to the adapters again by every refreshViews, so in-place edits show only after a
     * refresh.
     */
    ArrayList pinyinCandidates = new ArrayList();

    ArrayList wordCandidates = new ArrayList();

    /**
     * Pinyin strings, both full segment strings and their first segments, that
     * refreshWordCandidates looks up in list order. decodePinyin rebuilds it and selectCandidate
     * reorders it.
     */
    ArrayList pinyinHistory = new ArrayList();
    
    /**
     * 输入状态. 1: 空闲, 2: 正在输入拼音, 3: 已有文本
     */
    int inputState = 1;

    /**
     * 键盘模式, 1 为拼音, 共 5 种, 循环切换
     */
    int inputMode = 1;
    
    /**
     * Units counted toward maxInputLength. An emoticon counts as one, and appendSpace leaves this
     * count unchanged.
     */
    private int committedLength = 0;
	
    /**
     * Handler(Callback) binds to the looper of the constructing thread, so the presenter must be
     * built on a looper thread such as the UI thread.
     */
    Handler handler = new Handler(this);
    
    /**
     * activity实例
     */
    private BaseActivity activity;
    
    /**
     * Keyed by inputState 1 to 3. refreshViews unboxes the lookup, so every state it can meet
     * needs an entry here and in stateAlphas.
     */
    HashMap stateTextIds = new HashMap();
    
    HashMap stateAlphas = new HashMap();
    
    /**
     * keyboard manager
     */
    KeyboardManager keyboardManager;
    
    /**
     * encode decode service
     */
    PinyinDecoderService decoderService;
    
    public KeyboardPresenter(InputMethodActivity activity, KeyboardPresenter$OnSendTextListener listener, String committedText, String enterScene) {
    	this.activity = activity;
    	// Must run before initViews, because initViews ends in refreshViews, which reads the state
    	// maps.
    	initStateTexts(enterScene);
    	initViews();
        initCommittedText(committedText);
        keyboardManager = KeyboardManager.getInstance();
        hideViewForScene(enterScene, emoticonButton);
        // init decoder service
        decoderService = new PinyinDecoderService(activity);
        // set send text listener
        this.sendTextListener = listener;
    }
    
    /**
     * 判断是否已经显示
     */
    public boolean isPanelShowing() {
    	return emoticonContainer.getVisibility() == View.VISIBLE ;
    }
    
    /**
     * 隐藏表情面板
     */
    public void hidePanel() {
    	// Detaching the panel lets showEmoticonPanel add the same cached panel again later; a view
    	// that still has a parent cannot be added.
    	emoticonContainer.removeAllViews();
    	emoticonContainer.setVisibility(View.GONE);
    }
    
    public String getCommittedText() {
    	return committedText;
    }
    
    private void initViews() {
    	keyboardGrid = (KeyboardGridView) activity.findViewById(R.id.keyboard_grid);
    	inputText = (ScrollTextview)activity.findViewById(R.id.input_text);
    	pinyinCandidateList = (HorizontalListView) activity.findViewById(R.id.pinyin_candidate_list);
    	wordCandidateList = (HorizontalListView) activity.findViewById(R.id.word_candidate_list);
        deleteButton = (ImageView) activity.findViewById(R.id.delete_button);
        emoticonButton = (ImageView) activity.findViewById(R.id.emoticon_button);
        confirmButton = (ImageView) activity.findViewById(R.id.confirm_button);
        hintText = (TextView) activity.findViewById(R.id.hint_text);
        modeSwitch = (TextView) activity.findViewById(R.id.mode_switch);
        emoticonContainer = (FrameLayout) activity.findViewById(R.id.emoticon_container);
        
        // 设置自定义的spannableFactory, 支持表情显示
        inputText.setSpannableFactory(QQText.SPANNABLE_FACTORY);
        
        // The listener must exist before the adapters, which both receive it.
        initCandidateListener();
        
        int candTextLeft = (int) activity.getResources().getDimension(R.dimen.candidate_text_left);
        // Each adapter gets its own tag key, which CandidateClickListener reads to tell the two
        // lists apart.
        pinyinAdapter = new CandidateAdapter(R.id.pinyin_candidate_tag, candidateClickListener, candTextLeft);
        wordAdapter = new CandidateAdapter(R.id.word_candidate_tag, candidateClickListener, candTextLeft);
        pinyinCandidateList.setAdapter(pinyinAdapter);
        wordCandidateList.setAdapter(wordAdapter);
        pinyinCandidateList.setFlingValidStartX(inputText.getTextSize());
        wordCandidateList.setFlingValidStartX(inputText.getTextSize());
        
        keyboardGrid.setOnKeyClickListener(this);
        confirmButton.setOnClickListener(this);
        emoticonButton.setOnClickListener(this);
        hintText.setOnClickListener(this);
        modeSwitch.setOnClickListener(this);
        
        initTouchListener();
        // deleteTouchListener is only assigned by initTouchListener just above, so this order
        // matters.
        deleteButton.setOnTouchListener(deleteTouchListener);
        
        // 特定产品类型调整输入框边距
        if (WatchQQCustomizedController.productType == 117) {
    		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputText.getLayoutParams();
    		layoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.input_text_margin_left);
    		layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.input_text_margin_top);
    		inputText.setLayoutParams(layoutParams);
        }
        maxTextWidth = ViewUtils.getScreenWidth() - (int)inputText.getTextSize();
        refreshViews();
    }
    
    @Override
	public boolean handleMessage(Message msg) {
		// Each MSG_DELETE deletes once and schedules the next delete 300 ms later, until
		// DeleteTouchListener removes the pending message.
		if (msg.what == MSG_DELETE) {
			backspace();
			handler.sendEmptyMessageDelayed(MSG_DELETE, 300);
		}
		return false;
	}
    
	private void initTouchListener() {
		deleteTouchListener = new KeyboardPresenter$DeleteTouchListener(this);
	}
    
    private void resetInput() {
    	// clearPinyin acts only when segments are shown. The candidate lists are cleared here
    	// either way.
    	clearPinyin();
    	wordCandidates.clear();
    	pinyinCandidates.clear();
    	refreshViews();
    }
    
    /**
     * 初始化文本
     */
    private void initCommittedText(String contents) {
    	// Null or empty input leaves the presenter idle with committedLength 0. No refresh is
    	// needed, since initViews already drew this state.
    	if(TextUtils.isEmpty(contents)){
    		committedText = "";
    		inputState = 1;
    	} else {
    		committedText = contents;
    		committedLength = contents.length();
    		inputState = 3;
    		refreshViews();
    	}
    }
    
    private void initCandidateListener() {
		if (candidateClickListener == null) {
			candidateClickListener = new KeyboardPresenter$CandidateClickListener(this);
		}
	}
    
    /**
     * 选中拼音
     * 
     * @param selectPinyin 选中的拼音
     */
    void selectCandidate(final String selectPinyin) {
    	// Replaces the first segment with the chosen pinyin, e.g. "ni'hao" with "mi" gives
    	// "mi'hao". Splitting an empty string yields [""], so splits[0] always exists. When the
    	// choice equals the current first segment, the rewrite and the history additions are
    	// skipped.
    	String[] splits = segmentedPinyin.split(segmentSeparator);
    	if (!selectPinyin.equals(splits[0])) {
    		segmentedPinyin = "";
        	//replace
        	for (int i = 0; i < splits.length; i++) {
        		if (i == 0) {
        			segmentedPinyin += selectPinyin;
        		} else {
        			segmentedPinyin += splits[i];
        		}
        		if (i < splits.length - 1) {
        			segmentedPinyin += segmentSeparator;
        		}
        	}
        	
        	// store in history
	        addToHistory(selectPinyin);
	        
	        // When KeyboardManager approves for the current raw input, the whole rewritten string
	        // also enters history, so a multi-segment word lookup is tried.
	        boolean isDbUpdate = keyboardManager.shouldAddFullPinyin(pinyinInput);
	        if (isDbUpdate) {
	        	addToHistory(segmentedPinyin);
	        }
    	}
        
        selectedPinyin = selectPinyin;
        
        // Entries starting with the selection are moved first, which ranks their words first in
        // refreshWordCandidates.
        pinyinHistory = reorderByPrefix(pinyinHistory, selectPinyin);
        
        refreshWordCandidates();

        refreshViews();
    }
    
    private void addToHistory(String pinyin) {
    	// Moves the entry to the front without duplicating it.
    	if (pinyinHistory.contains(pinyin)) {
        	pinyinHistory.remove(pinyin);
        }
        pinyinHistory.add(0, pinyin);
    }
    
    /**
     * 重排拼音串. 以输入拼音段为标准, 重排解码拼音.
     */
    private ArrayList reorderByPrefix(ArrayList list, String selectPinyin) {
    	// Partitions by first segment, then sorts each part by segment count, most first. For
    	// history ["ni","ni'hao","mi"] and selection "ni" the result is ["ni'hao","ni","mi"].
    	ArrayList retList = new ArrayList();
    	ArrayList matchList = new ArrayList();
    	ArrayList unmatchList = new ArrayList();
    	for (Object entry : list) {
    		String key = entry.toString().split(KeyboardPresenter.this.segmentSeparator)[0];
    		if (key.equals(selectPinyin)) {
    			matchList.add(entry);
    		} else {
    			unmatchList.add(entry);
    		}
    	}
    	sortBySegmentCount(matchList);
    	sortBySegmentCount(unmatchList);
    	retList.addAll(matchList);
    	retList.addAll(unmatchList);
    	return retList;
    }
    
    private void sortBySegmentCount(ArrayList list) {
    	int length = list.size();
    	// Bubble sort that swaps only on strictly fewer segments, so entries with equal counts
    	// keep their relative order.
    	for (int i = 0; i < length - 1; i++) {
    		for (int j = 0; j < length - i - 1; j++) {
    			String ele1 = String.valueOf(list.get(j));
    			String ele2 = String.valueOf(list.get(j + 1));
    			int count1 = ele1.split(KeyboardPresenter.this.segmentSeparator).length;
    			int count2 = ele2.split(KeyboardPresenter.this.segmentSeparator).length;
    			if (count1 < count2) {
    				list.set(j, ele2);
    				list.set(j + 1, ele1);
    			}
    		}
    	}
    }
    
    /**
     * 加入文本
     */
    final void appendCommittedText(final String text) {
    	// canAddInput rejects only when the text is already full; the next check rejects a word
    	// that would overflow. With committedLength 98, a 3-char word gives 101 > 100, so only the
    	// toast is shown.
    	if (!canAddInput()) {
			return;
		}
    	if (committedText == null) {
    		committedText = "";
    	}
    	if (committedLength + text.length() > maxInputLength) {
    		QQToast.showToast(activity, R.string.input_too_long, 0);
    		return;
    	}
        committedText = committedText + text;
        committedLength += text.length();
        
        // In pinyin mode an n-char word consumes the first n segments, e.g. "ni'hao'ma" with a
        // 2-char word leaves "ma".
        if (inputMode == 1) {
        	// 拼音模式下, 去掉前面相应的拼音段
        	deleteSegments(text.length());
        } else {
        	refreshViews();
        }
    }
    
    private void deleteSegments(int segCount) {
    	// If every segment is consumed, pinyin is cleared and predictions come from the committed
    	// tail. Otherwise raw chars equal to the consumed segments' lengths are dropped and the
    	// rest is decoded again. For ["ni","hao","ma"] and segCount 2 that drops 5.
    	String[] segments = segmentedPinyin.split(segmentSeparator);
    	int length = segments.length;
    	
    	segmentedPinyin = "";
    	selectedPinyin = "";
    	
    	if (length <= segCount) {
    		pinyinInput = "";
    		inputState = 3; 
    		pinyinCandidates.clear();
    		pinyinAdapter.setCandidates(pinyinCandidates);
    		updateWordCandidates();
    	} else if (segCount < length) {
    	
	    	int deleteCount = 0;
			for (int i = 0; i < segCount; i++) {
				deleteCount += segments[i].length();
			}
			pinyinInput = pinyinInput.substring(deleteCount);
			decodePinyin(pinyinInput);
			refreshWordCandidates();
    	}
        refreshViews();
    }
    
    private void backspace() {
    	// 如果拼音为空, 删除文本
        if (TextUtils.isEmpty(pinyinInput)) {
        	deleteLastChar();
        	if (inputMode == 1) {
        		updateWordCandidates();
        	}
        } else {
        	int allLength = pinyinInput.length();
            pinyinInput = pinyinInput.substring(0, allLength - 1);
            decodePinyin(pinyinInput);
            refreshWordCandidates();
        }
        // Once pinyin is empty, the state drops to 3, or to 1 when no text remains either.
        if (TextUtils.isEmpty(pinyinInput)) {
        	inputState = 3;
            selectedPinyin = "";
            if (TextUtils.isEmpty(committedText)) {
            	inputState = 1;
            }
        }
        refreshViews();
    }
    
    private void deleteLastChar() {
        // An emoji span ending exactly at the text end removes two chars, matching the start+2
        // span recorded by appendEmoticon. committedLength drops by one either way, as an emoticon
        // counted one.
        if (TextUtils.isEmpty(committedText)) {
            return;
        }
        int length = committedText.length();
        boolean isEmoji = false;
        for (Object spanEle : emojiSpans) {
        	EmojiSpan span = (EmojiSpan) spanEle;
			if (length == span.getEnd()) {
				emojiSpans.remove(span);
				isEmoji = true;
				break;
			}
		}
        if (isEmoji) {
        	committedText = committedText.substring(0, length - 2);
        } else {
        	committedText = committedText.substring(0, length - 1);
        }
        committedLength--;
    }
    
    /**
     * 根据已输入文本的末尾更新候选词
     */
    private void updateWordCandidates() {
    	// Predictions come from the last three committed chars at most, e.g. "abcde" uses "cde",
    	// or from the whole text when it is shorter.
    	if (wordCandidates == null) {
    		return;
    	}
    	String subStr = "";
    	if (committedText.length() <= 3) {
    		subStr = committedText;
    	} else {
    		int lastC3 = committedText.length();
    		subStr = committedText.substring(lastC3 - 3, lastC3);
    	}
    	int result = decoderService.getPredictionCount(subStr);
    	List resultList = decoderService.getPredictions(0, result);
    	wordCandidates.clear();
    	wordCandidates.addAll(resultList);
    }
    
    private void onConfirmKey() {
        // With pending pinyin and at least one word candidate, the first word is committed;
        // otherwise a space is added.
        if (TextUtils.isEmpty(pinyinInput)) {
            appendSpace();
        } else if (wordCandidates == null || wordCandidates.isEmpty()) {
            appendSpace();
        } else {
            appendCommittedText((String) wordCandidates.get(0));
        }
    }
    
    /**
     * 添加空格
     */
    private void appendSpace() {
        // Adds a space without passing canAddInput or touching committedLength.
        if(committedText == null) {
            committedText = spaceString;
        } else {
            committedText += spaceString;
        }
        refreshViews();
    }
    
    /**
     * A hint tap in state 2 commits the segmented pinyin as plain text. In state 3 it hands the
     * text to the send listener, and in state 1 it does nothing.
     */
    private void commitPinyin() {
    	if (inputState == 2) {
    		if (! canAddInput()) {
    			return;
    		}
    		String plainPinyin = stripSeparators(segmentedPinyin);
    		if (committedLength + plainPinyin.length() > maxInputLength) {
    			QQToast.showToast(activity, R.string.input_too_long, 0);
    			return;
    		}
    		committedText += plainPinyin;
    		committedLength += plainPinyin.length();
    		clearPinyinInput();
    	} else if (inputState == 3) {
    		if (sendTextListener != null) {
    			sendTextListener.onSendText(committedText);
    		}
    	}
    }
    
    private void toggleMode() {
    	// Cycles 1, 2, 3, 4, 5, 1; at 6, 6 % 5 gives 1. The word list is hidden in modes 4 and 5.
    	inputMode++;
    	if (inputMode > 5) {
    		inputMode = inputMode % 5;
    	}
    	keyboardGrid.setMode(inputMode); 
    	wordCandidateList.setVisibility(View.VISIBLE);
    	
    	if (inputMode == 2) {
    		modeSwitch.setText(R.string.mode_symbol);
    	} else if (inputMode == 3) {
    		modeSwitch.setText(R.string.mode_english);
    	} else if (inputMode == 4) {
    		modeSwitch.setText(R.string.mode_punctuation);
    		wordCandidateList.setVisibility(View.GONE);
    	} else if (inputMode == 5) {
    		modeSwitch.setText(R.string.mode_latin);
    		wordCandidateList.setVisibility(View.GONE);
    	} else if (inputMode == 1) {
			modeSwitch.setText(R.string.mode_pinyin);
		}
    	resetInput();
    }
    
    private void onKeyTagClick(View v) {
    	// Grid key views arrive here with an Integer tag as the key type. Type 0 outside modes 4
    	// and 5 commits pending pinyin as text and loads the default candidates, and this also
    	// applies in modes 2 and 3. Other keys dispatch by mode.
    	Object tag = v.getTag();
        if(tag != null && tag instanceof Integer){
            int type = (Integer)tag;
        	if (type == 0 && inputMode != 4 && inputMode != 5) {
                committedText += stripSeparators(segmentedPinyin);
                segmentedPinyin = "";
                inputState = 3;
                pinyinCandidates.clear();
                wordCandidates.clear();

                for (String candidate : KeyboardManager.defaultCandidates) {
                    wordCandidates.add(candidate);
                }
                refreshViews();
            } else {
            	if (inputMode == 2) {
            		appendCharByMode(type, inputMode);
            	} else if (inputMode == 3) {
            		appendCharByMode(type, inputMode);
            	} else if (inputMode == 4) {
            		appendSymbol(type);
            	} else if (inputMode == 5) {
            		appendPunctuation(type);
            	} else if (inputMode == 1) {
            		// In pinyin mode key type t appends digit t+1, e.g. type 2 appends "3", and
            		// decoding runs again.
            		pinyinInput = pinyinInput + String.valueOf(type + 1);
            		inputState = 2;
            		decodePinyin(pinyinInput);
            		refreshWordCandidates();
                    refreshViews();
            	}
            }
        }
    }
    
    private void clearPinyinInput() {
        // Leaves selectedPinyin and pinyinCandidates as they are; the state moves to 3 even when
        // no text was committed.
        pinyinInput = "";
        segmentedPinyin = "";
        inputState = 3;
        updateWordCandidates();
        refreshViews();
    }
    
    /**
     * 去掉分隔符
     */
    private String stripSeparators(String segmented) {
    	// Joins the split segments back together, e.g. "ni'hao" becomes "nihao".
    	String result = "";
    	String[] splits = segmented.split(segmentSeparator);
    	for (String spStr : splits) {
    		result += spStr;
    	}
    	return result;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_button) {
            backspace();
        } else if (id == R.id.confirm_button) {
            onConfirmKey();
        } else if (id == R.id.hint_text && activity.canClick(R.id.hint_text)) {
        	commitPinyin();
        } else if (id == R.id.mode_switch) {
        	toggleMode();
        } else if (id == R.id.emoticon_button) {
        	showEmoticonPanel();
        } else {
            onKeyTagClick(v);
        }
    }
    
    /**
     * 解码拼音串
     */
	private void decodePinyin(String pinyin) {
		// Greedy left-to-right segmentation: each decode of the remaining input supplies the first
		// candidate as the next segment and advances by its char count. If decode consumes 2 and
		// then 3 of 5 chars, the result is like "ni'hao". Only the first decode's alternatives
		// enter pinyinHistory. A null result returns early and leaves the pinyin candidates as
		// they were.
		segmentedPinyin = "";
		pinyinHistory.clear();

		int startPos = 0;

		while (startPos < pinyin.length()) {
			if (segmentedPinyin.length() > 0) {
				segmentedPinyin += segmentSeparator;
			}

			String remaining = pinyin.substring(startPos);
			// 解码, 返回前缀和字符个数
			Object[] decodInfo = keyboardManager.decode(remaining, selectedPinyin);
			if (decodInfo == null) {
				return;
			}
			
			ArrayList pinyins = (ArrayList) decodInfo[0];
			int charCount = (Integer) decodInfo[1];

			segmentedPinyin += pinyins.get(0);
			if (pinyinHistory.isEmpty()) {
				collectSegments(pinyins);
			}
			startPos += charCount;
		}
		updatePinyinCandidates(segmentedPinyin, pinyin);
	}
	
	/**
	 * 模糊前缀
	 */
	@SuppressWarnings("unchecked")
	private void addFuzzyVariants(ArrayList pinyins) {
		// A leading "t" prefix gains "u" and "v", and "g" gains "i". refreshWordCandidates later
		// expands these into upper and lower case letters.
		if (pinyins == null || pinyins.isEmpty()) {
			return;
		}
		if (pinyins.get(0).equals("t")) {
			pinyins.add("u");
			pinyins.add("v");
		} else if (pinyins.get(0).equals("g")) {
			pinyins.add("i");
		}
	}
	
	/**
	 * 收集拼音串片段
	 */
	@SuppressWarnings("unchecked")
	private void collectSegments(ArrayList pinyins) {

		// Adds every candidate, then each one's first segment if missing; ["ni'hao"] yields
		// ["ni'hao","ni"].
		pinyinHistory.addAll(pinyins);

		for (Object entry : pinyins) {
			String key = entry.toString().split(KeyboardPresenter.this.segmentSeparator)[0];
			if (!pinyinHistory.contains(key)) {
				pinyinHistory.add(key);
			}
		}
	}


	/**
     * 添加符号
     * 
     * @param position 按键位置
     */
    private void appendSymbol(int position) {
    	// Counts one unit however long the symbol string is. appendPunctuation below does the
    	// same.
    	if (!canAddInput()) {
			return;
		}
    	committedText += keyboardManager.getSymbol(position);
    	committedLength++;
    	inputState = 3;
    	refreshViews();
    }
    
    /**
     * 构建符号
     * 
     * @param position 按键位置
     */
    private void appendPunctuation(int position) {
    	if (! canAddInput()) {
    		return;
    	}
    	String punctuation = keyboardManager.getPunctuation(position);
    	committedText += punctuation;
    	committedLength++;
    	inputState = 3;
    	refreshViews();
    }
    
    private void appendCharByMode(int position, int mode) {
    	if (! canAddInput()) {
    		return;
    	}
    	// The result is {Boolean, String}. When the flag is true the last committed char is
    	// dropped before the string is appended; committedLength still grows by one.
    	Object[] objArray = keyboardManager.getCharByMode(position, mode);
    	boolean hasDelete = (Boolean) objArray[0];
    	String symbolStr = (String) objArray[1];
        if (hasDelete) {
        	int length = committedText.length();
            committedText = committedText.substring(0, length - 1);
        }
        committedText = committedText + symbolStr;
        committedLength++;
        inputState = 3;
        refreshViews();
    }
    
    private boolean canAddInput() {
    	// Rejects only at or above the cap, so callers adding more than one unit check the sum
    	// again.
    	if (committedLength >= maxInputLength) {
			QQToast.showToast(activity, R.string.input_too_long, 0);
			return false;
		}
    	return true;
    }
    
    /**
     * 更新候选拼音
     * 
     * @param finalPinyins 拼音拼接串
     * @param inputPinyins 用户输入串
     */
    private void updatePinyinCandidates(String finalPinyins, String inputPinyins) {
    	// Takes as many raw chars as the first decoded segment has letters, e.g. 2 for "ni'hao",
    	// and decodes them again with no selection. The pinyin list therefore offers every prefix
    	// for that span.
    	if (pinyinCandidates == null) {
    		pinyinCandidates = new ArrayList();
    	} else {
    		pinyinCandidates.clear();
    	}
    	// 截取第一片段
    	int length = finalPinyins.contains(segmentSeparator) ? finalPinyins.split(segmentSeparator)[0].length() : finalPinyins.length(); 
    	String firstSegment = inputPinyins.substring(0, length);
    	// 获取前缀
    	Object[] tmpInfo = keyboardManager.decode(firstSegment, "");
    	ArrayList prefs = (ArrayList) tmpInfo[0];
		addFuzzyVariants(prefs);
    	if (pinyinCandidates.isEmpty()) {
			pinyinCandidates.addAll(prefs);
    	}
    }
    
    /**
     * 更新汉字候选词.
     */
    private void refreshWordCandidates() {
    	// Builds words for each history entry in order. Fuzzy single letters yield lower and upper
    	// case. Other entries are copied byte by byte with a zero terminator and searched, and
    	// only words whose length equals the segment count are kept, so "ni'hao" keeps 2-char
    	// words.
    	if (pinyinBytes == null) {
    		pinyinBytes = new byte[28];
    	}
		wordCandidates.clear();
		for (String pinyin : (ArrayList<String>) pinyinHistory) {
			if (isFuzzyPinyin(pinyin)) {
				ArrayList tempArr = fuzzyCandidates(pinyin);
				wordCandidates.addAll(tempArr);
				continue;
			}
			int length = pinyin.length();
			for (int j = 0; j < pinyin.length(); j++) {
				// Each char is cast to a byte, which keeps only its low eight bits.
				pinyinBytes[j] = (byte) pinyin.charAt(j);
			}
			pinyinBytes[length] = 0;
			decoderService.resetSearch();
			int result = decoderService.search(pinyinBytes, length);
			int depth = pinyin.split(segmentSeparator).length;
			ArrayList subArr = lookupWords(result, depth);
			wordCandidates.addAll(subArr);
		}
    }
    
	private boolean isFuzzyPinyin(String pinyin) {
		// Matches the letters added by addFuzzyVariants, ignoring case.
		return pinyin.equalsIgnoreCase("u") || pinyin.equalsIgnoreCase("v") || pinyin.equalsIgnoreCase("i");
	}
	
	/**
	 * 解析拼音
	 */
	private ArrayList fuzzyCandidates(String pinyin) {
		ArrayList tempArr = new ArrayList();
		if (pinyin.equalsIgnoreCase("u")) {
			tempArr.add("u");
			tempArr.add("U");
		} else if (pinyin.equalsIgnoreCase("v")) {
			tempArr.add("v");
			tempArr.add("V");
		} else if (pinyin.equalsIgnoreCase("i")) {
			tempArr.add("i");
			tempArr.add("I");
		}
		return tempArr;
	}
	
	/**
	 * 查询词列表
	 * 
	 * @param length 查找长度
	 */
	private ArrayList lookupWords(int result, int length) {
		if (wordCandidates == null) {
			wordCandidates = new ArrayList();
		}
		// Fetches the current search results and keeps those of the requested length.
		List tempList = decoderService.getCandidates(0, result, 0);
		ArrayList list = filterByLength(tempList, length);
		return list;
	}
	
	/**
	 * 查询指定长度的字符串
	 */
	private ArrayList filterByLength(List originResult, int length) {
		ArrayList tempList = new ArrayList();
		for (String item : (List<String>)originResult) {
			if (item.length() == length) {
				tempList.add(item);
			}
		}
		return tempList;
	}
    
    /**
     * 刷新UI组件.
     * 1. 输入文本，输入拼音及拼音分割
     * 2. 拼音候选串
     * 3. 汉字候选词
     * 4. 提示文字 
     */
    private void refreshViews() {
        // Text, both lists and hint are redrawn together. The word list scrolls back to the start,
        // and state 1 shows a dimmed hint at alpha 0.5.
        updateDisplayText();
        pinyinAdapter.setCandidates(pinyinCandidates);
        wordAdapter.setCandidates(wordCandidates);
        wordCandidateList.scrollToPosition(0);
        hintText.setText(((Integer)stateTextIds.get(inputState)).intValue());
        hintText.setAlpha((Float)stateAlphas.get(inputState));
    }
    
    protected void initStateTexts(String enterScene) {
		// In the "aio" scene idle and text states show the send label and composing shows done;
		// other scenes show done in every state.
		if (enterScene.equalsIgnoreCase("aio")) {
			stateTextIds.put(2, R.string.ime_done);
			stateTextIds.put(3, R.string.ime_send);
			stateTextIds.put(1, R.string.ime_send);
		} else {
			stateTextIds.put(2, R.string.ime_done);
			stateTextIds.put(3, R.string.ime_done);
			stateTextIds.put(1, R.string.ime_done);
		}
		
	    stateAlphas.put(2, 1.0f);
	    stateAlphas.put(3, 1.0f);
	    stateAlphas.put(1, 0.5f);
	}
    
    /**
     * 更新输入区域文本
     */
    private void updateDisplayText() {
        // Shows committed text, then segmented pinyin on a background color, then a colored "|"
        // cursor, with the emoji spans reapplied at their stored offsets. A line wider than
        // maxTextWidth gets a negative offset, e.g. width 500 and max 400 give -100.
        if(committedText == null) {
            committedText = "";
        }
        if(segmentedPinyin == null) {
            segmentedPinyin = "";
        }
      //update input text..
        displayText = new SpannableString(committedText + segmentedPinyin + "|");
        int finalLength = committedText.length();
        int pinyinLength = segmentedPinyin.length();
        int length = displayText.length();
        if (pinyinLength > 0) {
        	BackgroundColorSpan backSpan = new BackgroundColorSpan(activity.getResources().getColor(R.color.pinyin_background));
            displayText.setSpan(backSpan, finalLength, finalLength + pinyinLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        ForegroundColorSpan clusorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.cursor_color));
        displayText.setSpan(clusorSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        for (Object spanObj : emojiSpans) {
        	EmojiSpan span = (EmojiSpan) spanObj;
        	displayText.setSpan(span, span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        inputText.setText(displayText);
        int textWidth = (int) inputText.getTextWidth();
        if (textWidth > maxTextWidth) {
        	int scroll = maxTextWidth - textWidth;
        	inputText.setScrollOffset(scroll);
        } else {
        	inputText.setScrollOffset(0);
        }
    }
    
    /**
     * 创建表情面板
     */
    private void ensureEmoticonPanel() {
		// Inflated once on first use and reused afterwards.
		if (emoticonPanel == null) {
			emoticonPanel = (EmoticonWearMainPanel) activity
					.getLayoutInflater().inflate(R.layout.emoticon_wear_main_panel, null);
			emoticonPanel.setCallBack(this);
			emoticonPanel.init(activity.app, activity);
		}
	}
    
    /**
     * 显示表情面板
     */
    private void showEmoticonPanel() {
		ensureEmoticonPanel();
		emoticonContainer.addView(emoticonPanel);
		emoticonContainer.setVisibility(View.VISIBLE);
		// Opening the panel discards any pending pinyin.
		clearPinyin();
	}

    /**
     * 清空输入拼音
     */
	private void clearPinyin() {
		if (!TextUtils.isEmpty(segmentedPinyin)) {
			pinyinInput = "";
			segmentedPinyin = "";
			selectedPinyin = "";
			inputState = 3;
			if (TextUtils.isEmpty(committedText)) {
				inputState = 1;
			}
			refreshViews();
		}
	}
	
	@Override
	public void onEmoticonSelected(EmoticonInfo info) {
		appendEmoticon(info);
		hidePanel();
	}
	
	/**
	 * 添加表情
	 */
	private void appendEmoticon(EmoticonInfo info) {
		
		// The code text is appended only if QQText finds an emoticon span in it. The span recorded
		// covers two chars from the old end, and the emoticon counts as one unit.
		if (! canAddInput()) {
			return;
		}
		
		SystemAndEmojiEmoticonInfo emoticonInfo = (SystemAndEmojiEmoticonInfo) info;
		
		String codeText = emoticonInfo.getCodeText();
		
		QQText qqText = new QQText(codeText, 3, 32);
		
		QQText.EmotcationSpan[] emotSpans = qqText.getSpans(0, qqText.length(), QQText.EmotcationSpan.class);
		
		if (emotSpans.length > 0) {
			int start = committedText.length();
			committedText += codeText;
			committedLength++;
			
			EmojiSpan span = new EmojiSpan(emoticonInfo.type, emoticonInfo.code, (int) inputText.getTextSize(), start, start + 2); 
			emojiSpans.add(span);
			inputState = 3;
			
			refreshViews();
		}
	}
	
	/**
	 * 隐藏按钮
	 */
	private void hideViewForScene(String enterScene, View btn) {
		// The button stays visible only in the "aio", "qzone_text" and "qzone_comment" scenes.
		// INVISIBLE keeps its layout space.
		boolean showsButton = enterScene.equals("aio")
				|| enterScene.equals("qzone_text")
				|| enterScene.equals("qzone_comment");
		if (!showsButton && btn != null) {
			btn.setVisibility(View.INVISIBLE);
		}
	}
    
    /**
     * Created by initTouchListener during initViews and attached to the delete button.
     */
    private View.OnTouchListener deleteTouchListener;
    
}
