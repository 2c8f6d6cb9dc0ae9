/*
 * Shows comment and reply text with clickable nicknames, host icons, links and badge icons, and
 * can cut long text to a line limit. setReplyContent, setContentText and setReplyQuote each build
 * a SpannableStringBuilder from parsed rich text, click spans and image spans and hand it to
 * FaceManager.handleFaceText, while setContent puts badge icons chosen by the digest, top,
 * luckyDraw and vote flags in front of a given builder. When expandable is set, onPreDraw cuts the
 * laid-out text to the line limit and appends an ellipsis and a coloured expandLabel. A
 * TextWatcher, attached only while the view is on a window, shows or hides the external
 * expandTextView, and ParserTask parses text on a background thread and publishes it back on the
 * UI thread. Most methods first call PatchProxy.proxy and, when it reports isSupport, return its
 * result instead of running their own body.
 */
package com.evmeto.comment.widget.spannable.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evmeto.comment.CommentManager;
import com.evmeto.comment.R;
import com.evmeto.comment.widget.spannable.ContentManager;
import com.evmeto.comment.widget.spannable.bean.ReplyUser;
import com.evmeto.comment.widget.spannable.bean.RichElement;
import com.evmeto.comment.widget.spannable.display.SingleImageSpan;
import com.evmeto.comment.widget.spannable.parser.RichParser;
import com.evmeto.comment.widget.spannable.utils.SpannableParserHelper;
import com.evmeto.comment.widget.spannable.utils.Util;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.evmeto.tribe.module.details.api.LinkInfoBean;
import com.dranorex.im.component.face.FaceManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The build and draw methods read their state from public fields: the parser, the badge flags and
 * the expand state. getLogoBuilder reads the badge flags only when setContent runs, so set them
 * before that call.
 */
public class SpannableTextView extends AppCompatTextView {

	/**
	 * Read by the PatchProxy.proxy guards in the outer class's methods.
	 */
	public static PatchRedirect patchRedirect;

	public static final String TAG = SpannableTextView.class.getSimpleName();

	// 展开标识
	public static final String expandLabel = "全文";

	// 省略
	public static final String ellipsis = "…";

	// 回复标识
	public static final String replyLabel = " 回复 ";
	// 最大折叠行数
	public static final int maxCollapsedLines = 5;
	// 最大行数限制器
	public int maxLinesLimit = Integer.MAX_VALUE;
	// 是否被截断过
	public boolean truncated;
	// 展开按钮
	public TextView expandTextView;

	/**
	 * Created once per view in initView. Every content setter calls parseRichText and
	 * buildLinkSpanFromList on it, so it must exist before any of them runs.
	 */
	public RichParser parser;
	// 异步任务
	public ParserTask parserTask;
	public OnSpanClickInterruptListener spanClickListener;
	// 是否可以展开
	public boolean expandable;
	// 是否是精华
	public boolean digest;
	/**
	 * Like digest, these flags choose badge icons in getLogoBuilder, which shows at most two
	 * badges: one from digest or top, and one from luckyDraw or vote.
	 */
	public boolean top;
	public boolean luckyDraw;
	public boolean vote;

	/**
	 * Both constructors run initView, so the parser, highlight colour and touch listener are set
	 * up whichever inflation path is used.
	 */
	public SpannableTextView(Context context) {
		super(context);
		initView();
	}

	public SpannableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 创建点击的span
	 *
	 * @param role 角色
	 * @return span
	 */
	private RichClickSpan createRichClickSpan(final int role) {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(role)}, this, patchRedirect, false, 7222, new Class[]{int.class}, RichClickSpan.class);
		if (result.isSupport)
			return (RichClickSpan) result.result;

		return new RichClickSpan(role);
	}

	/**
	 * 依据图片资源创建 Span
	 *
	 * @param resId 资源id
	 * @return span
	 */
	private SingleImageSpan createImageSpan(final int resId) {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, 7221, new Class[]{int.class}, SingleImageSpan.class);
		if (result.isSupport)
			return (SingleImageSpan) result.result;

		return new SingleImageSpan(getContext(), resId);
	}

	/**
	 * 用户点击 Span
	 *
	 * @param uid      用户id
	 * @param userRole 用户角色
	 * @return span
	 */
	private RichClickSpan createUserClickSpan(final String uid, final int userRole) {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		PatchProxyResult result = PatchProxy.proxy(new Object[]{uid, new Integer(userRole)}, this, patchRedirect, false, 7223, new Class[]{String.class, int.class}, RichClickSpan.class);
		if (result.isSupport)
			return (RichClickSpan) result.result;

		// This anonymous RichClickSpan captures uid, so each nickname range opens its own user's
		// homepage.
		return new RichClickSpan(userRole) {

			public static PatchRedirect patchRedirect;

			@Override
			public void onClick(View widget) {

				if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, 6738, new Class[]{View.class}, Void.TYPE).isSupport)
					return;

				super.onClick(widget);
				// Quick repeat taps stop here after the base onClick has run, so a double tap
				// opens the homepage only once.
				if (UIUtils.isFastDoubleClick())
					return;

				CommentManager.openHomepage(getContext(), uid);
			}
		};
	}

	private void initView() {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7210, new Class[0], Void.TYPE).isSupport)
			return;

		// Each view gets its own parser. Its click listener reacts only to elements whose type is
		// "link": it opens the video page for the element's url through the IDetailProvider from
		// DYRouter, and does nothing when navigation returns null.
		parser = ContentManager.getInstance().newRichParser(getContext());
		parser.setClickListener(new OnRichSpanClickListener() {

			public static PatchRedirect patchRedirect;

			@Override
			public void onRichSpanClick(View view, RichElement richElement) {

				if (PatchProxy.proxy(new Object[]{view, richElement}, this, patchRedirect, false, 7185, new Class[]{View.class, RichElement.class}, Void.TYPE).isSupport)
					return;

				if (richElement != null && TextUtils.equals("link", richElement.type)) {
					IDetailProvider provider = DYRouter.getInstance().navigation(IDetailProvider.class);
					if (provider != null)
						provider.openVideoPage(SpannableTextView.this.getContext(), richElement.url, "4");
				}
			}
		});
		// A transparent highlight colour means a pressed span shows no highlight tint behind it.
		setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
		// The view itself is not clickable, so taps reach the spans only through touchListener.
		setClickable(false);
		setOnTouchListener(touchListener);
	}

	/**
	 * @return getWidth() 减去 horizontal padding
	 */
	private int getAvailableWidth() {

		PatchRedirect mPatchRedirect = SpannableTextView.patchRedirect;

		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, mPatchRedirect, false, 7215, new Class[0], Integer.TYPE);
		if (result.isSupport)
			return (Integer) result.result;

		int width = getWidth();
		return width - getPaddingLeft() - getPaddingRight();
	}

	/**
	 * Returns a new builder holding zero, one or two placeholder characters, each carrying a badge
	 * image span; setContent appends the body after them.
	 */
	@NonNull
	private SpannableStringBuilder getLogoBuilder() {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7217, new Class[0], SpannableStringBuilder.class);
		if (result.isSupport)
			return (SpannableStringBuilder) result.result;

		SpannableStringBuilder builder = new SpannableStringBuilder();

		// Two badges appear only when digest or top is set together with luckyDraw or vote. digest
		// wins over top, and luckyDraw wins over vote. Example: digest, top and vote all set give
		// the digest icon at index 0 and the vote icon at index 1.
		if ((digest || top) && (luckyDraw || vote)) {
			builder.append("\uFFFC\uFFFC");
			// Text inserted at either edge is not covered by the span.
			builder.setSpan(new SingleImageSpan(getContext(), digest ? R.drawable.content_post_digest : R.drawable.content_icon_top), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new SingleImageSpan(getContext(), luckyDraw ? R.drawable.content_icon_lucky_draw_blank : R.drawable.content_icon_vote_blank), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (digest) {
			// Here at most one flag group is set, and the first flag in the order digest, top,
			// luckyDraw, vote wins. So digest and top together show only the digest icon.
			builder.append("\uFFFC");
			builder.setSpan(new SingleImageSpan(getContext(), R.drawable.content_post_digest), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (top) {
			builder.append("\uFFFC");
			builder.setSpan(new SingleImageSpan(getContext(), R.drawable.content_icon_top), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (luckyDraw) {
			builder.append("\uFFFC");
			builder.setSpan(new SingleImageSpan(getContext(), R.drawable.content_icon_lucky_draw_blank), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (vote) {
			builder.append("\uFFFC");
			builder.setSpan(new SingleImageSpan(getContext(), R.drawable.content_icon_vote_blank), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return builder;
	}

	public void setExpandTextView(TextView expandTextView) {
		this.expandTextView = expandTextView;
	}

	@Override
	public void setMaxLines(int maxLines) {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		if (PatchProxy.proxy(new Object[]{new Integer(maxLines)}, this, patchRedirect, false, 7226, new Class[]{int.class}, Void.TYPE).isSupport)
			return;

		// A zero or negative count means no limit and is stored as Integer.MAX_VALUE in both
		// maxLinesLimit and the TextView; exceedsCollapsedLines and onPreDraw test for that value.
		if (maxLines <= 0) {
			maxLines = Integer.MAX_VALUE;
		}
		maxLinesLimit = maxLines;
		super.setMaxLines(maxLines);
	}

	public boolean exceedsCollapsedLines() {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7216, new Class[0], Boolean.TYPE);
		if (result.isSupport)
			return (Boolean) result.result;

		// Returns true only when a finite max line count is set and the current layout has more
		// than maxCollapsedLines (5) lines. With no limit it returns false, even for very long
		// text.
		if (getMaxLines() == Integer.MAX_VALUE) {
			return false;
		}
		getPaint().measureText(this.getText().toString());
		int count = getLineCount();
		return count > maxCollapsedLines;
	}

	/**
	 * Builds the reply as the nickname, then the content, then (when at is given) a trailing
	 * "//atNickname " range; each nickname opens its user's homepage.
	 */
	public void setReplyContent(ReplyUser replyUser, ReplyUser at, String messageContent, List<LinkInfoBean> linkInfoList, boolean showLogo) {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		if (PatchProxy.proxy(new Object[]{replyUser, at, messageContent, linkInfoList, new Byte(showLogo ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7219, new Class[]{ReplyUser.class, ReplyUser.class, String.class, List.class, boolean.class}, Void.TYPE).isSupport)
			return;

		// A null replyUser or messageContent leaves the view's current text in place.
		if (replyUser == null || messageContent == null)
			return;

		SpannableStringBuilder builder = new SpannableStringBuilder();

		if (at == null) { //用户：内容
			if (!replyUser.isHost)
				builder.append(replyUser.nickName).append("：");
			else
				builder.append(replyUser.nickName).append(" ");

			// The click span covers the nickname plus its separator. Example: a three-character
			// non-host nickname makes "abc：" clickable over offsets 0 to 4, and the content starts
			// at 4.
			builder.setSpan(createUserClickSpan(replyUser.uid, replyUser.role), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// finalLength marks where the host icon's placeholder goes: right after the clickable
			// range and outside it.
			int finalLength = builder.length();
			if (replyUser.isHost) {
				builder.append("\uFFFC");
				builder.setSpan(createImageSpan(R.drawable.content_icon_host_gray2), finalLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(" ");
			}
			// For a host, the colon comes after the icon, giving "nick ", the icon, then " : "
			// before the content, instead of "nick：".
			if (replyUser.isHost)
				builder.append(": ");

			builder.append(parser.parseRichText(messageContent));

			// With showLogo, the lighter grey is used and the links from linkInfoList are left
			// out. Otherwise the darker grey is used and the links are appended right after the
			// content.
			if (showLogo)
				setTextColor(Color.parseColor("#999999"));
			else {
				setTextColor(Color.parseColor("#333333"));
				builder.append(parser.buildLinkSpanFromList(linkInfoList));//文本添加link
			}
		} else {//用户：内容//被回复用户
			if (!replyUser.isHost)
				builder.append(replyUser.nickName).append("：");
			else
				builder.append(replyUser.nickName).append(" ");

			builder.setSpan(createUserClickSpan(replyUser.uid, replyUser.role), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//文本添加link

			int finalLength = builder.length();
			if (replyUser.isHost) {
				builder.append("\uFFFC");
				builder.setSpan(createImageSpan(R.drawable.content_icon_host_gray2), finalLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(" ");
			}

			if (replyUser.isHost)
				builder.append(": ");

			//内容
			builder.append(parser.parseRichText(messageContent));

			if (showLogo)
				setTextColor(Color.parseColor("#999999"));
			else {
				setTextColor(Color.parseColor("#333333"));
				builder.append(parser.buildLinkSpanFromList(linkInfoList));//文本添加link
			}

			//被回复用户
			int finalLength1 = builder.length();
			// The replied-to user follows the content as "//nickname ", with its own click span
			// opening that user's homepage.
			SpannableString replySpan = new SpannableString("//" + at.nickName + " ");
			builder.append(replySpan);
			builder.setSpan(createUserClickSpan(at.uid, at.role), finalLength1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			int finalLength2 = builder.length();
			builder.setSpan(createUserClickSpan(at.uid, at.role), finalLength2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//文本添加link
			// A host icon for the replied-to user goes after the clickable //nickname range, not
			// inside it.
			if (at.isHost) {
				builder.append("\uFFFC");
				builder.setSpan(createImageSpan(R.drawable.content_icon_host_gray2), finalLength2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(" ");
			}
		}
		// The text is shown only through FaceManager.handleFaceText with the assembled builder;
		// this method does not set it in any other way.
		FaceManager.handleFaceText(this, builder, false);
	}

	/**
	 * This variant has no user prefix. It has no null check of its own, so a null messageContent
	 * goes straight to parseRichText.
	 */
	public void setContentText(String messageContent, List<LinkInfoBean> linkInfoList, boolean showLogo) {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		if (PatchProxy.proxy(new Object[]{messageContent, linkInfoList, new Byte(showLogo ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7218, new Class[]{String.class, List.class, boolean.class}, Void.TYPE).isSupport)
			return;

		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(parser.parseRichText(messageContent));
		if (showLogo)
			setTextColor(Color.parseColor("#999999"));
		else {
			setTextColor(Color.parseColor("#333333"));
			builder.append(parser.buildLinkSpanFromList(linkInfoList));//文本添加link
		}
		FaceManager.handleFaceText(this, builder, false);
	}

	/**
	 * Puts the content first, then the quoted user as "//nickname " with a click span. Example:
	 * content "hi" and nickname "bo" with showLogo true give "hi//bo ", with the click span over
	 * offsets 2 to 7.
	 */
	public void setReplyQuote(ReplyUser quoteUser, String messageContent, List<LinkInfoBean> linkInfoList, boolean showLogo) {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		if (PatchProxy.proxy(new Object[]{quoteUser, messageContent, linkInfoList, new Byte(showLogo ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7220, new Class[]{ReplyUser.class, String.class, List.class, boolean.class}, Void.TYPE).isSupport)
			return;

		if (quoteUser == null || messageContent == null)
			return;

		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(parser.parseRichText(messageContent));//内容
		if (showLogo)
			setTextColor(Color.parseColor("#999999"));
		else {
			setTextColor(Color.parseColor("#333333"));
			builder.append(parser.buildLinkSpanFromList(linkInfoList));//文本添加link
		}

		//引用//用户
		int finalLength1 = builder.length();
		SpannableString replySpan = new SpannableString("//" + quoteUser.nickName + " ");
		builder.append(replySpan);
		builder.setSpan(createUserClickSpan(quoteUser.uid, quoteUser.role), finalLength1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		int finalLength2 = builder.length();
		// The host icon follows the quoted name outside its click range, then a space is added.
		if (quoteUser.isHost) {
			builder.append("\uFFFC");
			builder.setSpan(createImageSpan(R.drawable.content_icon_host_gray2), finalLength2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" ");
		}

		FaceManager.handleFaceText(this, builder, false);
	}

	@Override
	public void onAttachedToWindow() {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7211, new Class[0], Void.TYPE).isSupport)
			return;

		super.onAttachedToWindow();
		// The watcher is added on attach and removed on detach, so expandTextView is updated only
		// while the view is on a window and the same watcher is never registered twice.
		addTextChangedListener(textWatcher);
	}

	@Override
	public void onDetachedFromWindow() {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7212, new Class[0], Void.TYPE).isSupport)
			return;

		super.onDetachedFromWindow();
		removeTextChangedListener(textWatcher);
	}

	@Override
	public boolean onPreDraw() {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7213, new Class[0], Boolean.TYPE);
		if (result.isSupport)
			return (Boolean) result.result;

		// Runs before each draw. When expandable is set, it rewrites the text so that at most the
		// allowed number of lines show, ending in an ellipsis and the coloured expandLabel.
		if (!expandable) {
			return super.onPreDraw();
		}

		// The stricter of the TextView limit and maxLinesLimit applies. Both are Integer.MAX_VALUE
		// when no limit was set, so nothing is cut.
		int maxLines = Math.min(getMaxLines(), maxLinesLimit);
		int lineCount = getLineCount();
		Layout layout = getLayout();

		SpannableString expandSpan = new SpannableString(expandLabel);
		expandSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
			R.color.yb_span_highlight_default)), 0, expandSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//全文

		SpannableStringBuilder textBuilder = new SpannableStringBuilder();
		if (lineCount > maxLines) {
			// 截断到末行，末行较长时再去掉几个字，为省略号和「全文」留出位置
			CharSequence originalText = getText();

			int lineStart = layout.getLineStart(maxLines - 1);
			int end = layout.getLineEnd(maxLines - 1);
			int lastLineLength = end - lineStart;
			// Room for the ellipsis and label is taken from the last visible line. More than 8
			// characters drop 7; 6 to 8 characters drop 5; 5 or fewer drop nothing. Example: a
			// last line over offsets 100 to 112 (12 characters) keeps text up to offset 105.
			if (lastLineLength > 8) {
				end -= 7; // 去掉7个字
				truncated = true;
			} else if (lastLineLength > 5) {
				end -= 5; // 去掉5个字
				truncated = true;
			}

			CharSequence seq = originalText.subSequence(0, end);
			// A trailing newline is dropped so the ellipsis stays on the last visible line instead
			// of starting a new one.
			if (seq.toString().endsWith("\n")) {
				seq = seq.subSequence(0, seq.length() - 1);
			}
			textBuilder.append(seq).append(ellipsis);

			if (expandable)
				textBuilder.append(expandSpan);
		} else {
			// Text that fits is set again unchanged.
			textBuilder.append(getText());
		}
		// The cut text replaces the view's text, so later passes measure the shortened text;
		// showing the full text again requires the content to be set again.
		super.setText(textBuilder);
		return super.onPreDraw();
	}

	public void setContent(SpannableStringBuilder text) {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 7214, new Class[]{SpannableStringBuilder.class}, Void.TYPE).isSupport)
			return;

		// A null text leaves the view unchanged; otherwise the badges from getLogoBuilder are
		// placed in front of the text.
		if (text == null)
			return;

		SpannableStringBuilder content = getLogoBuilder();
		content.append(text);
		super.setText(content);
	}

	@Override
	public void setTextColor(int color) {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 7224, new Class[]{int.class}, Void.TYPE).isSupport)
			return;

		super.setTextColor(color);
	}

	/**
	 * @param size 字号
	 */
	public void setTextSize(int size) {

		PatchRedirect patchRedirect = SpannableTextView.patchRedirect;

		if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, patchRedirect, false, 7225, new Class[]{int.class}, Void.TYPE).isSupport)
			return;

		// The int size is applied in scaled pixels (sp), so it follows the user's font scale
		// setting.
		super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * After each text change, it shows expandTextView when exceedsCollapsedLines is true and hides
	 * it with GONE otherwise. It does nothing when no expandTextView has been set.
	 */
	public TextWatcher textWatcher = new TextWatcher() {

		public static PatchRedirect patchRedirect;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 7145, new Class[]{Editable.class}, Void.TYPE).isSupport)
				return;

			if (expandTextView != null) {
				if (exceedsCollapsedLines()) {
					expandTextView.setVisibility(VISIBLE);
				} else
					expandTextView.setVisibility(GONE);
			}
		}
	};

	public View.OnTouchListener touchListener = new View.OnTouchListener() {

		public static PatchRedirect patchRedirect;

		// One mention-link listener is created with this touch listener and receives every touch;
		// its return value decides whether the event is consumed.
		public ClickableTextViewMentionLinkOnTouchListener mentionLinkListener = new ClickableTextViewMentionLinkOnTouchListener();

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 6699, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
			if (result.isSupport)
				return (Boolean) result.result;

			return mentionLinkListener.onTouch(v, event);
		}
	};

	public interface OnSpanClickInterruptListener {

		public PatchRedirect patchRedirect = null;

		void onImagesClick(String[] urls, int selectIndex);

		void onSpanClickStart();

		void onSpanClickEnd();

	}

	/**
	 * Parses one string on a background thread, caches the result under the MD5 hex of the input
	 * and appends it to resultBuilder. It then publishes that builder so the UI thread applies it
	 * through FaceManager. The parser and view are held weakly, so the task does nothing further
	 * once either has been collected.
	 */
	public static class ParserTask extends AsyncTask<String, SpannableStringBuilder, Boolean> {

		public static PatchRedirect patchRedirect;

		public WeakReference<RichParser> parserRef;
		public WeakReference<TextView> viewRef;
		/**
		 * This builder is shared with the caller: it is appended to on the background thread, and
		 * the same object is then published to the UI thread.
		 */
		public SpannableStringBuilder resultBuilder;

		public ParserTask(RichParser parser, TextView view, SpannableStringBuilder resultBuilder) {
			this.parserRef = new WeakReference(parser);
			this.viewRef = new WeakReference(view);
			this.resultBuilder = resultBuilder;
		}

		public Boolean parseContent(String... content) {

			PatchRedirect patchRedirect = SpannableTextView.ParserTask.patchRedirect;

			PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 6674, new Class[]{String[].class}, Boolean.class);
			if (result.isSupport)
				return (Boolean) result.result;

			RichParser parser = parserRef.get();
			TextView view = viewRef.get();
			// Returns false when the parser or view is gone or the first string is empty; any
			// further strings are ignored.
			if (parser == null || view == null) {
				return false;
			}

			if (TextUtils.isEmpty(content[0])) {
				return false;
			}
			SpannableStringBuilder builder = parser.parseRichText(content[0]);
			// The cache key is the MD5 hex of the raw string, so identical text maps to the same
			// cached builder.
			String contentMD5 = Util.md5Hex(content[0]);
			SpannableParserHelper.getInstance().cacheBuilder(contentMD5, builder);

			//结果绑定
			resultBuilder.append(builder);
			// publishProgress delivers resultBuilder to onProgressUpdate on the UI thread, which
			// applies it to the view.
			publishProgress(resultBuilder);

			return null;
		}

		public void finishParsing(Boolean result) {

			if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 6676, new Class[]{Boolean.class}, Void.TYPE).isSupport)
				return;

			super.onPostExecute(result);
		}

		public void updateProgress(SpannableStringBuilder... items) {

			if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 6675, new Class[]{SpannableStringBuilder[].class}, Void.TYPE).isSupport)
				return;

			super.onProgressUpdate(items);
			// The view is checked again here because it may have been collected after the progress
			// was published.
			TextView view = viewRef.get();
			if (view == null) {
				return;
			}
			try {
				if (items != null && items.length > 0)
					FaceManager.handleFaceText(view, items[0], false);
			} catch (Exception e) {
				// Exceptions from handleFaceText are printed and not rethrown, so a bad builder
				// does not end the task.
				e.printStackTrace();
			}
		}

		/**
		 * These AsyncTask callbacks only delegate to parseContent, updateProgress and
		 * finishParsing, each behind its own PatchProxy guard.
		 */
		@Override
		public Boolean doInBackground(String... strings) {

			PatchRedirect patchRedirect = SpannableTextView.ParserTask.patchRedirect;

			PatchProxyResult result = PatchProxy.proxy(new Object[]{strings}, this, patchRedirect, false, 6679, new Class[]{Object[].class}, Object.class);
			if (result.isSupport)
				return (Boolean) result.result;

			return parseContent(strings);
		}

		@Override
		public void onPostExecute(Boolean result) {

			if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 6678, new Class[]{Object.class}, Void.TYPE).isSupport)
				return;

			finishParsing(result);
		}

		@Override
		public void onProgressUpdate(SpannableStringBuilder[] items) {

			if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 6677, new Class[]{Object[].class}, Void.TYPE).isSupport)
				return;

			updateProgress(items);
		}

	}
}
