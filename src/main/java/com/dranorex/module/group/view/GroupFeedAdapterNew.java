/*
 * Binds a list of DetailInfoBean feed items to RecyclerView rows, choosing a row layout from each
 * item's contentType and filling it with covers, labelled titles and formatted counts.
 * getItemViewType maps the content type to a view type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills the holder according to its class.
 * onBindViewHolder stores each row's bean as the item view's tag, and every click handler reads
 * that tag back, so a row must be bound before its clicks are handled. Image taps pass the post's
 * image URLs and the tapped index to ICommentProvider, while a tap on the whole row opens the item
 * through IDetailProvider.
 */
package com.dranorex.module.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroro.tribe.view.RCRelativeLayout;
import com.evmeto.commentbridge.router.ICommentProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.lib.util.OssImageUtils;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.details.api.DetailInfo;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.dranorex.api.group.bean.ImageBean;
import com.dranorex.module.group.R;
import com.dranorex.module.group.corner.LabelManager;
import com.dranorex.module.group.util.NumberFormatUtils;
import com.dranorex.player.utils.TimeFormatUtils;

import java.util.List;

/**
 * 圈子动态列表适配器
 *
 */
public class GroupFeedAdapterNew extends BaseGroupAdapter<RecyclerView.ViewHolder, DetailInfoBean> {

    /**
     * Redirect handle passed to each PatchProxy.proxy call in the outer adapter; each inner holder
     * class declares its own such field for its own calls.
     */
    public static PatchRedirect patchRedirect392;

	/**
	 * Hands the context and backing list to BaseGroupAdapter, which exposes them here as the
	 * context and data fields used during binding.
	 */
	public GroupFeedAdapterNew(Context context, List<DetailInfoBean> data) {
        super(context, data);
    }

	/**
	 * Shows the "动图" tag over a thumbnail for GIF images. For other images the label becomes
	 * INVISIBLE rather than GONE, so it keeps its space in the layout.
	 */
	private void showGifLabel(TextView label, boolean isGif) {
		// When PatchProxy reports the call as supported, the method returns before the body runs.
		// The boolean is boxed as a Byte of 1 or 0 for the argument array.
		if (PatchProxy.proxy(new Object[]{label, new Byte(isGif ? (byte) 1 : (byte) 0)}, this, patchRedirect392, false, 4815, new Class[]{TextView.class, boolean.class}, Void.TYPE).isSupport) {
			return;
		}
		if (isGif) {
			label.setVisibility(View.VISIBLE);
			label.setText("动图");
		} else {
			label.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void addData(List<DetailInfoBean> data) {
		// Uses the same early return as the other methods; otherwise BaseGroupAdapter appends the
		// new items.
		if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect392, false, 4810, new Class[]{List.class}, Void.TYPE).isSupport) {
			return;
		}
		super.addData(data);
	}

	@Override
	public int getItemViewType(int position) {
		// When the proxy result is supported, it replaces the computed view type, so it is unboxed
		// and returned as is.
		PatchRedirect patchRedirect = patchRedirect392;
		Class[] clsArr = new Class[1];
		clsArr[0] = Integer.TYPE;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4812, clsArr, Integer.TYPE);
		if (proxy.isSupport) {
			return ((Integer) proxy.result).intValue();
		}
		// An empty list or a position past the end falls back to view type 0 instead of throwing
		// from data.get.
		if (data.isEmpty() || data.size() <= position) {
			return 0;
		}
		DetailInfoBean bean = data.get(position);
		// contentType "1" maps to 6, "2" to 3 and "3" to 5, matching the onCreateViewHolder
		// branches for the university, video and rich text layouts. Any other value, including
		// null, gives 0.
		if (TextUtils.equals(bean.contentType, "1")) {
			return 6;
		}
		if (TextUtils.equals(bean.contentType, "2")) {
			return 3;
		}
		if (TextUtils.equals(bean.contentType, "3")) {
			return 5;
		}
		return 0;
	}

	//按照比例设置iamge宽高
	public void setImageSizeByRatio(View view, String width, String height) {
		// Sizes the view so its longer side is three quarters of the screen width and the other
		// side keeps the image's aspect ratio.
		if (PatchProxy.proxy(new Object[]{view, width, height}, this, patchRedirect392, false, 4814, new Class[]{View.class, String.class, String.class}, Void.TYPE).isSupport) {
			return;
		}
		// The cast requires ConstraintLayout params, so the view must sit directly inside a
		// ConstraintLayout or this line throws ClassCastException.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
		int w = DYNumberUtils.toInt(width);
		int h = DYNumberUtils.toInt(height);
		// If either side converts to 0, the division below would be meaningless or divide by zero,
		// so both sides become 1000 and the result is a square box.
		if (w == 0 || h == 0) {
			w = 1000;
			h = 1000;
		}

		float baseSize = DYWindowUtils.getScreenWidth() * 0.75f;//以屏幕宽度的0.75作为基准值
		float ww;
		float hh;
		// With a 1080 pixel screen, baseSize is 810. A 1200 by 800 image is wider, so hh = 800 *
		// 810 / 1200 = 540 and the box is 810 by 540. An 800 by 1200 image takes the else branch
		// and gets 540 by 810. Equal sides also take the else branch and give 810 by 810.
		if (w > h) {
			hh = (h * baseSize / w);
			ww = baseSize;
		} else {
			ww = (w * baseSize / h);
			hh = baseSize;
		}

		// The int casts drop fractions, so a computed 540.9 becomes 540 pixels.
		params.width = (int) ww;
		params.height = (int) hh;
		view.setLayoutParams(params);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect392, false, 4813, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
			return;
		}
		// The bean is stored as the tag so the holders' click handlers can read the bound item
		// without keeping a position.
		DetailInfoBean videoItemInfo = data.get(position);
		holder.itemView.setTag(videoItemInfo);
		// The instanceof checks run in order. MorePicViewHolder extends TypePicOneViewHolder, so
		// its check must stay ahead of the single picture check, or multi picture rows would take
		// the single picture branch.
		if (holder instanceof UniversityViewHolder) {
			((UniversityViewHolder) holder).bind(videoItemInfo);

		} else if (holder instanceof VideoViewHolder) {

			VideoViewHolder itemHolder = (VideoViewHolder) holder;
			// Items without videoInfo leave this recycled holder's views as an earlier binding
			// left them.
			if (videoItemInfo.videoInfo != null) {
				// The animated cover is used only when a GIF URL exists and the position is a
				// multiple of 11 (0, 11, 22 and so on). All other rows show the static 360 cover
				// and hide the GIF layout.
				if (videoItemInfo.videoInfo.coverGif != null && !TextUtils.isEmpty(videoItemInfo.videoInfo.coverGif.imgUrl) && (position % 11 == 0)) {
					itemHolder.coverImage.setVisibility(View.INVISIBLE);
					DYImageLoader.getInstance().loadImageSimple(context, itemHolder.coverGifView, OssImageUtils.appendWebpStyle(videoItemInfo.videoInfo.coverGif.imgUrl));
					itemHolder.coverGifLayout.setVisibility(View.VISIBLE);
				} else {
					itemHolder.coverImage.setVisibility(View.VISIBLE);
					itemHolder.coverGifLayout.setVisibility(View.INVISIBLE);
					DYImageLoader.getInstance().loadImageInto(context, itemHolder.coverImage, videoItemInfo.videoInfo.cover.getOss360ImgUrl());

				}

				itemHolder.playText.setText(NumberFormatUtils.formatCount(videoItemInfo.videoInfo.viewNum));

				if (videoItemInfo.recommendInfo != null) {
					itemHolder.collectText.setText(NumberFormatUtils.formatCount(videoItemInfo.recommendInfo.num));
				} else {
					// Each branch sets the text, so a recycled holder never keeps the previous
					// row's count.
					itemHolder.collectText.setText("0");
				}
                // The duration is truncated to a whole number before the multiplication, so 12.7
                // becomes 12 and then 12000, which is passed to formatDuration.
                int duration = Double.valueOf(videoItemInfo.videoInfo.duration).intValue() * 1000;
                itemHolder.timeText.setText(TimeFormatUtils.formatDuration(duration));

                itemHolder.titleText.setText(videoItemInfo.videoInfo.title);
				// The title set on the line above is passed again to LabelManager together with
				// labelInfo, and LabelManager also writes into titleText.
				LabelManager.setLabels(itemHolder.titleText, videoItemInfo.videoInfo.title, videoItemInfo.labelInfo);
				if(videoItemInfo.universityInfo!=null){
					itemHolder.groupNameText.setText(videoItemInfo.universityInfo.name);
				}
			}
		} else if (holder instanceof MorePicViewHolder) {
            // Expects articleInfo with at least two images, because images 0 and 1 are read
            // without a size check. A third image, when present, fills image3.
            MorePicViewHolder morePicViewHolder = (MorePicViewHolder) holder;
            List<ImageBean> images = videoItemInfo.articleInfo.imgVos;
            ImageBean imageBean = images.get(0);
            // URL choice for image1: a GIF loads through loadImageSimple with appendWebpStyle, a
            // lone image uses its original URL, and an image among several uses the window sized
            // URL from toWindowSizeUrl.
            if (imageBean.isGif()) {
                DYImageLoader.getInstance().loadImageSimple(context, morePicViewHolder.image1, OssImageUtils.appendWebpStyle(imageBean.imgUrl));
            } else if (videoItemInfo.articleInfo.imgVos.size() == 1) {
				DYImageLoader.getInstance().loadImageInto(context, morePicViewHolder.image1, imageBean.imgUrl);
            } else {
                DYImageLoader.getInstance().loadImageInto(context, morePicViewHolder.image1, OssImageUtils.toWindowSizeUrl(imageBean.imgUrl));
            }
			LabelManager.setLabels(morePicViewHolder.titleButton, videoItemInfo.articleInfo.title, videoItemInfo.labelInfo);

            showGifLabel(morePicViewHolder.label1, imageBean.isGif());
			// With exactly two images, the third slot and the more label become INVISIBLE so the
			// grid keeps its shape. With more images, the third one is shown and the label counts
			// the rest. For example, five images give "+2", while exactly three hide the label
			// with GONE.
			if (images.size() == 2) {
                morePicViewHolder.image3.setVisibility(View.INVISIBLE);
                morePicViewHolder.label3.setVisibility(View.INVISIBLE);
                morePicViewHolder.moreLabel.setVisibility(View.INVISIBLE);
			} else if (images.size() > 2) {
                morePicViewHolder.image3.setVisibility(View.VISIBLE);
                if (images.get(2).isGif()) {
                    DYImageLoader.getInstance().loadImageSimple(context, morePicViewHolder.image3, OssImageUtils.appendWebpStyle(images.get(2).imgUrl));
                } else {
					DYImageLoader.getInstance().loadImageInto(context, morePicViewHolder.image3, OssImageUtils.toWindowSizeUrl(images.get(2).imgUrl));
                }
                showGifLabel(morePicViewHolder.label3, images.get(2).isGif());
                if (images.size() > 3) {
                    morePicViewHolder.moreLabel.setVisibility(View.VISIBLE);
                    morePicViewHolder.moreLabel.setText("+" + (images.size() - 3));
                } else {
                    morePicViewHolder.moreLabel.setVisibility(View.GONE);
                }
            }
            if (images.get(1).isGif()) {
                DYImageLoader.getInstance().loadImageSimple(context, morePicViewHolder.image2, OssImageUtils.appendWebpStyle(images.get(1).imgUrl));
            } else {
                DYImageLoader.getInstance().loadImageInto(context, morePicViewHolder.image2, OssImageUtils.toWindowSizeUrl(images.get(1).imgUrl));
            }
            showGifLabel(morePicViewHolder.label2, images.get(1).isGif());

			// The blocks below reset the counts and the more icon on every bind, because this
			// holder may be recycled from another row.
			if (videoItemInfo.recommendInfo != null) {
                morePicViewHolder.recommendText.setText(TribeUtil.formatWCount(videoItemInfo.recommendInfo.num));
			} else {
                morePicViewHolder.recommendText.setText("0");
			}
            if (videoItemInfo.articleInfo != null) {
                morePicViewHolder.readNumText.setText(TribeUtil.formatWCount(videoItemInfo.articleInfo.viewNum));
                morePicViewHolder.commentNumText.setText(TribeUtil.formatWCount(videoItemInfo.articleInfo.commentNum));
			}
			// The more icon is hidden on the viewer's own posts, found by comparing the logged in
			// uid with the owner's uid. For other posts, a new AdapterItemClickListener carrying
			// this position and holder replaces any earlier listener.
			if (videoItemInfo.ownerInfo != null && TextUtils.equals(UserInfoManager.getInstance().getUid(), videoItemInfo.ownerInfo.uid)) {
                morePicViewHolder.moreIcon.setVisibility(View.GONE);
			} else {
				morePicViewHolder.moreIcon.setOnClickListener(new BaseGroupAdapter.AdapterItemClickListener(position, morePicViewHolder));
                morePicViewHolder.moreIcon.setVisibility(View.VISIBLE);
			}

		} else if (holder instanceof TypePicOneViewHolder) {
            // Only the first image is shown. setImageSizeByRatio resizes image1 from that image's
            // width and height strings before the image loads.
            TypePicOneViewHolder onePicViewHolder = (TypePicOneViewHolder) holder;
            List<ImageBean> images = videoItemInfo.articleInfo.imgVos;//取第一张即可
            ImageBean imageBean = images.get(0);
            String imgWidth = imageBean.width;
            String imgHeight = imageBean.height;
            setImageSizeByRatio(onePicViewHolder.image1, imgWidth, imgHeight);//按比例重置图片宽高
            // Uses the same three way URL choice as image1 in the multi picture branch: GIF,
            // single original URL, or window sized URL.
            if (imageBean.isGif()) {
                DYImageLoader.getInstance().loadImageSimple(context, onePicViewHolder.image1, OssImageUtils.appendWebpStyle(imageBean.imgUrl));
            } else if (videoItemInfo.articleInfo.imgVos.size() == 1) {
				DYImageLoader.getInstance().loadImageInto(context, onePicViewHolder.image1, imageBean.imgUrl);
            } else {
                DYImageLoader.getInstance().loadImageInto(context, onePicViewHolder.image1, OssImageUtils.toWindowSizeUrl(imageBean.imgUrl));
            }
			LabelManager.setLabels(onePicViewHolder.titleButton, videoItemInfo.articleInfo.title, videoItemInfo.labelInfo);

            showGifLabel(onePicViewHolder.label1, imageBean.isGif());
			if (videoItemInfo.recommendInfo != null) {
                onePicViewHolder.recommendText.setText(TribeUtil.formatWCount(videoItemInfo.recommendInfo.num));
			} else {
                onePicViewHolder.recommendText.setText("0");
			}
            if (videoItemInfo.articleInfo != null) {
                onePicViewHolder.readNumText.setText(TribeUtil.formatWCount(videoItemInfo.articleInfo.viewNum));
                onePicViewHolder.commentNumText.setText(TribeUtil.formatWCount(videoItemInfo.articleInfo.commentNum));
			}
			if (videoItemInfo.ownerInfo != null && TextUtils.equals(UserInfoManager.getInstance().getUid(), videoItemInfo.ownerInfo.uid)) {
                onePicViewHolder.moreIcon.setVisibility(View.GONE);
			} else {
				onePicViewHolder.moreIcon.setOnClickListener(new BaseGroupAdapter.AdapterItemClickListener(position, onePicViewHolder));
                onePicViewHolder.moreIcon.setVisibility(View.VISIBLE);
			}

		} else if (holder instanceof RichTextViewHolder) {
            // Rich text rows read the title, abstract, cover and counts from richTextInfo and
            // expect it and its cover to be present.
            RichTextViewHolder richTextViewHolder = (RichTextViewHolder) holder;
			LabelManager.setLabels(richTextViewHolder.titleButton, videoItemInfo.richTextInfo.title, videoItemInfo.labelInfo);
            richTextViewHolder.messageText.setText(videoItemInfo.richTextInfo.abstractText);
			// The cover always goes through toWindowSizeUrl; no GIF check is made here.
			DYImageLoader.getInstance().loadImageInto(context, richTextViewHolder.image1, OssImageUtils.toWindowSizeUrl(videoItemInfo.richTextInfo.cover.imgUrl));
			if (videoItemInfo.recommendInfo != null) {
                richTextViewHolder.recommendText.setText(TribeUtil.formatWCount(videoItemInfo.recommendInfo.num));
			} else {
                richTextViewHolder.recommendText.setText("0");
			}
            richTextViewHolder.readNumText.setText(TribeUtil.formatWCount(videoItemInfo.richTextInfo.viewNum));
            richTextViewHolder.commentNumText.setText(TribeUtil.formatWCount(videoItemInfo.richTextInfo.commentNum));

			if (videoItemInfo.ownerInfo != null && TextUtils.equals(UserInfoManager.getInstance().getUid(), videoItemInfo.ownerInfo.uid)) {
                richTextViewHolder.moreIcon.setVisibility(View.GONE);
			} else {
                richTextViewHolder.moreIcon.setOnClickListener(new AdapterItemClickListener(position, richTextViewHolder));
                richTextViewHolder.moreIcon.setVisibility(View.VISIBLE);
			}
			return;
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// When the proxy result is supported, it is returned as the holder instead of inflating a
		// layout.
		PatchRedirect patchRedirect = patchRedirect392;
		Class[] clsArr = new Class[2];
		clsArr[0] = ViewGroup.class;
		clsArr[1] = Integer.TYPE;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 4811, clsArr, RecyclerView.ViewHolder.class);
		if (proxy.isSupport) {
			return (RecyclerView.ViewHolder) proxy.result;
		}
		// viewType 1 builds the single picture holder, 2 the multi picture holder, 5 rich text, 3
		// video and 6 university. Any other type reaches the final return null.
		if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(R.layout.group_item_one_pic, parent, false);
			return new TypePicOneViewHolder(view);

		} else if (viewType == 2) {
			View view = LayoutInflater.from(context).inflate(R.layout.group_item_more_pic, parent, false);
			return new MorePicViewHolder(view);

		} else if (viewType == 5) {
			View view = LayoutInflater.from(context).inflate(R.layout.group_item_rich_text, parent, false);
			return new RichTextViewHolder(view);

		} else if (viewType == 3) {
			// This layout is inflated with a null parent, so its root layout attributes are not
			// resolved against the RecyclerView the way the other layouts' are with parent and
			// false.
			View view = LayoutInflater.from(context).inflate(R.layout.group_b_home_video_item, null);
            return new VideoViewHolder(view);
		} else if (viewType == 6) {
			View view = LayoutInflater.from(context).inflate(R.layout.group_item_university, parent, false);
			return new UniversityViewHolder(view);
		}

		return null;
	}

	/**
	 * base 视频/图集/富文本 单图片
	 */
	public class BasePostViewHolder extends BaseViewHolder {

        public static PatchRedirect patchRedirect393;

		public ImageView moreIcon;
		public DYImageView image1;
		public TextView titleButton;
		public Button label1;
		public TextView recommendText;
        public TextView readNumText;
		public TextView commentNumText;

		/**
		 * Binding writes to these fields directly, so each layout using this holder or its
		 * subclasses must contain all of these ids.
		 */
		public BasePostViewHolder(View itemView) {
			super(itemView);
			moreIcon = (ImageView) itemView.findViewById(R.id.up_owner_item_more_icon);
			titleButton = (TextView) itemView.findViewById(R.id.up_owner_item_release_title_button);
			image1 = (DYImageView) itemView.findViewById(R.id.up_owner_item_release_image_1);
			label1 = (Button) itemView.findViewById(R.id.up_owner_item_release_label_1);
			recommendText = (TextView) itemView.findViewById(R.id.up_owner_item_release_recommend_text);
			readNumText = itemView.findViewById(R.id.group_item_read_num);
            commentNumText = itemView.findViewById(R.id.group_item_comment_num);
		}

	}

	public class TypePicOneViewHolder extends BasePostViewHolder implements View.OnClickListener {

        public static PatchRedirect patchRedirect394;

		public TypePicOneViewHolder(View itemView) {
			super(itemView);
			// Registers image1 for clicks, in addition to the whole row click that BaseViewHolder
			// registers.
			image1.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect394, false, 4628, new Class[]{View.class}, Void.TYPE).isSupport) {
				return;
			}
			// Runs the row handler first. It opens the detail page only when the clicked view is
			// the item view itself, so image taps continue to the code below.
			super.onClick(v);
			int id = v.getId();
			Object tag = itemView.getTag();
			// Builds an array with every image URL of the bound post, so the call below receives
			// all images plus the tapped index, here 0 for image1.
			List<ImageBean> images = ((DetailInfoBean)tag).articleInfo.imgVos;
			String[] urls = new String[images.size()];
			for (int i = 0; i < images.size(); i++) {
				urls[i] = images.get(i).imgUrl;
			}
			// Only image1 is handled here. Taps on the other images of a multi picture row pass
			// through and are handled by MorePicViewHolder.onClick after this call returns.
			if (id == R.id.up_owner_item_release_image_1) {
				// The provider is looked up on every click, and the call is skipped when the
				// router returns null.
				ICommentProvider provider = DYRouter.getInstance().navigation(ICommentProvider.class);
				if (provider != null) {
					provider.requestPermissions(v.getContext(), urls, 0);
				}

			}
		}

	}

	public class MorePicViewHolder extends TypePicOneViewHolder {

		public static PatchRedirect patchRedirect395;

		public DYImageView image2;
		public DYImageView image3;
        public Button label2;
        public Button label3;
        public TextView moreLabel;

		public MorePicViewHolder(View itemView) {
			// The superclass constructor has already made image1 and the whole row clickable; this
			// constructor adds the second and third slots.
			super(itemView);
			image2 = (DYImageView) itemView.findViewById(R.id.up_owner_item_release_image_2);
			image3 = (DYImageView) itemView.findViewById(R.id.up_owner_item_release_image_3);
            label2 = (Button) itemView.findViewById(R.id.up_owner_item_release_label_2);
            label3 = (Button) itemView.findViewById(R.id.up_owner_item_release_label_3);
            moreLabel = (TextView) itemView.findViewById(R.id.up_owner_item_release_label_more);

			image2.setOnClickListener(this);
			image3.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect395, false, 4658, new Class[]{View.class}, Void.TYPE).isSupport) {
				return;
			}
			// Calls TypePicOneViewHolder.onClick, which runs the row handler and handles image1
			// with index 0. This override then sends image2 with index 1 and image3 with index 2.
			super.onClick(v);
			int id = v.getId();
			Object tag = itemView.getTag();
			List<ImageBean> images = ((DetailInfoBean)tag).articleInfo.imgVos;
			String[] urls = new String[images.size()];
			for (int i = 0; i < images.size(); i++) {
				urls[i] = images.get(i).imgUrl;
			}
			if (id == R.id.up_owner_item_release_image_2) {
				ICommentProvider provider = DYRouter.getInstance().navigation(ICommentProvider.class);
				if (provider != null) {
					provider.requestPermissions(v.getContext(), urls, 1);
				}

			} else if (id == R.id.up_owner_item_release_image_3) {
				ICommentProvider provider = DYRouter.getInstance().navigation(ICommentProvider.class);
				if (provider != null) {
					provider.requestPermissions(v.getContext(), urls, 2);
				}

			}
		}
	}

	public class RichTextViewHolder extends BasePostViewHolder {

        public static PatchRedirect patchRedirect396;

		public TextView messageText;

		public RichTextViewHolder(View itemView) {
			// Adds only the abstract text view. Rich text rows register no image listeners, so
			// only the row click applies.
			super(itemView);
			messageText = (TextView) itemView.findViewById(R.id.up_owner_item_release_message);
		}

	}

	public class VideoViewHolder extends BaseViewHolder {

        public static PatchRedirect patchRedirect398;

		public DYImageView coverImage;
		public TextView playText;
		public TextView collectText;
		public TextView timeText;
		public TextView titleText;
		public TextView groupNameText;//圈子名进入界面隐藏，这里只为了复用方便
		public DYImageView coverGifView;
		public RCRelativeLayout coverGifLayout;
		public View followStatusLayout;
		public TextView followNameText;
		public View rootView;

		public VideoViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			coverImage = (DYImageView) itemView.findViewById(R.id.grid_cover_view);
			playText = (TextView) itemView.findViewById(R.id.grid_play_text);
			collectText = (TextView) itemView.findViewById(R.id.grid_collect_text);
			timeText = (TextView) itemView.findViewById(R.id.grid_time);
			titleText = (TextView) itemView.findViewById(R.id.grid_title);
			groupNameText = (TextView) itemView.findViewById(R.id.grid_group_name);
			groupNameText.setVisibility(View.GONE);
			coverGifView = (DYImageView) itemView.findViewById(R.id.grid_cover_gif_view);
			coverGifLayout = (RCRelativeLayout) itemView.findViewById(R.id.grid_cover_gif_layout);
			// Rounds only the top two corners of the GIF cover container, 6 dp each, once when the
			// holder is created.
			coverGifLayout.setTopLeftRadius(DYDensityUtils.dp2px(6.0f));
			coverGifLayout.setTopRightRadius(DYDensityUtils.dp2px(6.0f));
            followStatusLayout = itemView.findViewById(R.id.follow_status_layout);
			followNameText = itemView.findViewById(R.id.follow_name);
		}

	}

	public class UniversityViewHolder extends BaseViewHolder {

        public static PatchRedirect patchRedirect397;

		public ImageView sexIcon;
		public TextView nameText;
		public DYImageView avatarImage;
		public TextView titleText;
		public DYImageView coverImage;
		public TextView likeText;
		public TextView commentTimeText;
		public RCRelativeLayout coverGifLayout;

        public TextView locationText;

		public UniversityViewHolder(View itemView) {
			super(itemView);
			sexIcon = itemView.findViewById(R.id.user_sex);
			nameText = (TextView) itemView.findViewById(R.id.user_name);
			avatarImage = itemView.findViewById(R.id.user_icon);
			titleText = itemView.findViewById(R.id.cell_title);
			coverImage = itemView.findViewById(R.id.cell_cover);
			likeText = itemView.findViewById(R.id.cell_like);
			commentTimeText = (TextView) itemView.findViewById(R.id.user_comment_time);
			locationText = (TextView) itemView.findViewById(R.id.cell_location);
			coverGifLayout = itemView.findViewById(R.id.cover_gif_layout);
		}

		public void bind(DetailInfoBean info) {
			if (PatchProxy.proxy(new Object[]{info}, this, patchRedirect397, false, 4904, new Class[]{DetailInfoBean.class}, Void.TYPE).isSupport) {
				return;
			}

			// The cover, title and time are filled only when articleInfo exists. A null or empty
			// image list hides the cover with GONE.
			if (info.articleInfo != null) {
				if (info.articleInfo.imgVos != null && !info.articleInfo.imgVos.isEmpty()) {
					coverImage.setVisibility(View.VISIBLE);
					ImageBean imageBean = info.articleInfo.imgVos.get(0);
					// Uses the same three way URL choice as the picture rows.
					if (imageBean.isGif()) {
						DYImageLoader.getInstance().loadImageSimple(context, coverImage, OssImageUtils.appendWebpStyle(imageBean.imgUrl));
					} else if (info.articleInfo.imgVos.size() == 1) {
						DYImageLoader.getInstance().loadImageInto(context, coverImage, imageBean.imgUrl);
					} else {
						DYImageLoader.getInstance().loadImageInto(context, coverImage, OssImageUtils.toWindowSizeUrl(imageBean.imgUrl));
					}
					coverGifLayout.setRadius(DYDensityUtils.dp2px(6.0f));
				} else {
					coverImage.setVisibility(View.GONE);
				}
				titleText.setText(info.articleInfo.title);
                // utime is converted with Long.valueOf and formatted by TribeUtil as a relative
                // time or a date.
                commentTimeText.setText(TribeUtil.formatTimeAgoOrDate(Long.valueOf(info.utime)));
			}
			// The avatar, sex icon and nickname are filled only when ownerInfo exists. Any sex
			// value other than "2" gets the male icon.
			if (info.ownerInfo != null) {
				DYImageLoader.getInstance().loadImageInto(context, avatarImage, info.ownerInfo.avatar);
				if (TextUtils.equals(info.ownerInfo.sex, "2")) { // 女性
					sexIcon.setImageResource(R.drawable.icon_sex_female);
				} else {
					sexIcon.setImageResource(R.drawable.icon_sex_male);
				}
				nameText.setText(info.ownerInfo.nickname);
			}
			if (info.recommendInfo != null) {
				likeText.setText(TribeUtil.formatChineseCount(info.recommendInfo.num));
			} else {
				likeText.setText("0");
			}
			// The like count is hidden whenever its text is exactly "0". This covers both a
			// missing recommendInfo and a count that formats as "0".
			likeText.setVisibility(TextUtils.equals("0", likeText.getText().toString()) ? View.GONE : View.VISIBLE);

            // A null or empty geoName hides the location line with GONE.
            if (TextUtils.isEmpty(info.geoName)) {
                locationText.setVisibility(View.GONE);
			} else {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(info.geoName);
			}

		}
	}

	public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static PatchRedirect patchRedirect;

		/**
		 * Every row type extends this holder, so a tap anywhere on the row outside child views
		 * with their own listeners reaches onClick.
		 */
		public BaseViewHolder(View itemView) {
			super(itemView);
            itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4879, new Class[]{View.class}, Void.TYPE).isSupport) {
				return;
			}
            // The tag is cast to DetailInfoBean before the double click check, so the holder must
            // already have been bound.
            DetailInfoBean videoItemInfo = (DetailInfoBean) itemView.getTag();
			if (UIUtils.isFastDoubleClick()) {
				return;
			}
			// Subclasses call this method for their image clicks too; this identity check keeps
			// those clicks from opening the detail page.
			if (v == itemView) {
				IDetailProvider provider = DYRouter.getInstance().navigation(IDetailProvider.class);
				if (provider != null) {
					// Items without videoInfo go to openVideoPage with only contentId and
					// contentType. If the router returns no provider, the click does nothing.
					if (videoItemInfo.videoInfo != null) {
						//视频内容带上播放信息打开详情
						DetailInfo info = new DetailInfo();
						info.contentId = videoItemInfo.contentId;
						info.contentType = videoItemInfo.contentType;
						info.vid = videoItemInfo.videoInfo.mediaId;
						// The dash URL is preferred when present and non-empty; otherwise the
						// plain streamUrl is used as is.
						if (videoItemInfo.videoInfo.dashUrl != null && !TextUtils.isEmpty(videoItemInfo.videoInfo.dashUrl.url)) {
							info.streamUrl = videoItemInfo.videoInfo.dashUrl.url;
						} else {
							info.streamUrl = videoItemInfo.videoInfo.streamUrl;
						}
						info.cover = videoItemInfo.videoInfo.firstFrame;
						info.streamExpire = videoItemInfo.videoInfo.streamExpire;
						info.size = videoItemInfo.videoInfo.streamSize;
						info.streamInfo = videoItemInfo.videoInfo.streamInfo;
						provider.openDetail(v.getContext(), info);
					} else {
						provider.openVideoPage(v.getContext(), videoItemInfo.contentId, videoItemInfo.contentType);
					}
				}
			}
        }
    }
}
