/*
 * Shows a five-star rating prompt as a full-screen dialog fragment and drives each screen change
 * with framework transitions. On first resume the card and stars animate in. When that intro ends,
 * an outro fades the filled stars out, and when the outro ends an idle pulse starts on the last
 * star. A tap on a passive star goes through onRatingSelected to showRating. That resizes the card
 * and shows either a store button (index 4) or a feedback field with a send button. Sending leads
 * to the thanks screen, then playExitAnimation, then dismissal and the callback. Most branches
 * read the shared state currentRating, closable, ratingLocked, animationStopped and userRated, so
 * the order in which these are updated matters.
 */
package tap.lib.rateus.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pro.bridazo.scanner.R;

import android.support.v4.content.res.ResourcesCompat;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.ChangeTransform;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import unnamed.ScaleTransition;
import unnamed.EnabledSettings;
import unnamed.KeyboardUtils;
import unnamed.ResultCallback;
import unnamed.Logger;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AppCompatDialog;

public final class RateUsDialog extends AppCompatDialogFragment {
	/**
	 * May be null; every call on it is guarded. It receives onProgress(rating), onStart when the
	 * store is opened, onCancelled and onSuccess(feedback text).
	 */
	private ResultCallback ratingListener;
	/**
	 * Created on the first scheduleCursorBlink and reused after that, so cancelCursorBlink can
	 * always remove the pending blink.
	 */
	private Handler cursorHandler;
	/**
	 * Holds the one pulse at a time; playPulseAnimation stops the previous one before it replaces
	 * this reference.
	 */
	private ValueAnimator pulseAnimator;
	/**
	 * Blinks a drawn cursor view every 500 ms. When isCursorVisible is false, the view is forced
	 * invisible but the loop keeps going.
	 */
	private Runnable cursorBlinkTask = new Runnable() {
		@Override
		public void run() {
			if (!isCursorVisible()) {
				cursorView.setVisibility(View.INVISIBLE);
			} else {
				if (cursorView.getVisibility() == View.VISIBLE) {
					cursorView.setVisibility(View.INVISIBLE);
				} else {
					cursorView.setVisibility(View.VISIBLE);
				}
			}
			// The loop re-posts itself only while the field is VISIBLE. This is how it ends once
			// the thanks screen or the exit animation hides the field.
			if (feedbackField.getVisibility() == View.VISIBLE) {
				cursorHandler.postDelayed(this, 500);
			}
		}
	};
	private Resources resources;
	private ImageView rateImage;
	private ViewGroup starsContainer;
	private TextView rateText;
	private TextView rateMessageText;
	private View dividerView;
	private AppCompatEditText feedbackField;
	private View feedbackFrame;
	private View cursorView;
	private TextView sendFeedbackButton;
	private TextView thanksView;
	private ImageView passiveStar0;
	private ImageView activeStar0;
	private ImageView passiveStar1;
	private ImageView activeStar1;
	private ImageView passiveStar2;
	private ImageView activeStar2;
	private ImageView passiveStar3;
	private ImageView activeStar3;
	private ImageView passiveStar4;
	private ImageView activeStar4;
	/**
	 * Gates the back key, root taps and the close button. It becomes true in onResultShown, or in
	 * onOutroFinished when closeOnlyAfterRating is false.
	 */
	private boolean closable;
	/**
	 * Read only by isCursorVisible. It is set on a new star tap and cleared when the outro or the
	 * result has finished.
	 */
	private boolean ratingLocked;
	private ConstraintLayout rootLayout;
	private CardView cardView;
	private TextView questionText;
	private View closeButton;
	/**
	 * Kept so onOutroFinished can detach outroListener from the same set it was added to.
	 */
	private TransitionSet outroTransition;
	private View iconHider;
	private Circle circleFirst;
	private Circle circleSecond;
	private DrawableTextView googlePlayButton;
	private ImageView iconCircle;
	/**
	 * Filled from the context in bindViews; it forms the store URIs in openPlayStore.
	 */
	private String appPackage = "";
	/**
	 * Each null text field here means applyTexts or getRatingText falls back to the library string
	 * resource.
	 */
	private String ratingAnswer4Text = null;
	/**
	 * When true, the outro adds no close-button fade and leaves closable false. Closing then waits
	 * for a rating result.
	 */
	private boolean closeOnlyAfterRating = true;
	private String feedbackHint = null;
	private String rateButtonText = null;
	/**
	 * -1 means no star tapped yet; otherwise it is the 0..4 star index, and 4 selects the store
	 * layout. The animation builders compare against the old value before applyRatingLayout
	 * overwrites it.
	 */
	private int currentRating = -1;
	private String rateQuestion = null;
	/**
	 * Both lists are filled in bindViews in index order 0..4, so list index equals the passive
	 * star's tag and the rating.
	 */
	private List<View> activeStars = new ArrayList<>();
	private List<View> passiveStars = new ArrayList<>();
	/**
	 * Set on every star tap and never cleared. It suppresses the idle pulse and makes a later
	 * onResume dismiss the dialog.
	 */
	private boolean userRated = false;
	/**
	 * Chains the intro into the outro; a cancelled intro does not start the outro.
	 */
	private Transition.TransitionListener introListener = new Transition.TransitionListener() {
		@Override
		public void onTransitionEnd(Transition transition) {
			playOutroAnimation();
		}

		@Override
		public void onTransitionCancel(Transition transition) {}

		@Override
		public void onTransitionStart(Transition transition) {}

		@Override
		public void onTransitionPause(Transition transition) {}

		@Override
		public void onTransitionResume(Transition transition) {}
	};
	/**
	 * Both end and cancel call onResultShown. showRating also calls it directly, so it runs again
	 * when this set finishes.
	 */
	private Transition.TransitionListener resultListener = new Transition.TransitionListener() {
		@Override
		public void onTransitionEnd(Transition transition) {
			onResultShown();
		}

		@Override
		public void onTransitionCancel(Transition transition) {
			onResultShown();
		}

		@Override
		public void onTransitionStart(Transition transition) {}

		@Override
		public void onTransitionPause(Transition transition) {}

		@Override
		public void onTransitionResume(Transition transition) {}
	};
	/**
	 * Starts the exit once the thanks animation completes; the thanks screen then stays up for the
	 * 1500 ms start delay.
	 */
	private Transition.TransitionListener thanksListener = new Transition.TransitionListener() {
		@Override
		public void onTransitionEnd(Transition transition) {
			scheduleSubmitDismiss();
		}

		@Override
		public void onTransitionCancel(Transition transition) {}

		@Override
		public void onTransitionStart(Transition transition) {}

		@Override
		public void onTransitionPause(Transition transition) {}

		@Override
		public void onTransitionResume(Transition transition) {}
	};
	private String sendFeedbackText = null;
	/**
	 * Set when the intro begins, so later resumes do not replay it.
	 */
	private boolean introShown = false;
	/**
	 * A deferred step handed to runAfterVisible.
	 */
	interface Action {
		void run();
	}

	/**
	 * Captured trimmed on submit and passed to onSuccess only after the exit animation ends; empty
	 * input gives an empty string.
	 */
	private String feedbackText;
	private String thanksText = null;
	/**
	 * Passes itself so onOutroFinished can remove it. Handling both end and cancel means the pulse
	 * logic runs even if the outro is interrupted.
	 */
	private Transition.TransitionListener outroListener = new Transition.TransitionListener() {
		@Override
		public void onTransitionEnd(Transition transition) {
			onOutroFinished(this);
		}

		@Override
		public void onTransitionCancel(Transition transition) {
			onOutroFinished(this);
		}

		@Override
		public void onTransitionStart(Transition transition) {}

		@Override
		public void onTransitionPause(Transition transition) {}

		@Override
		public void onTransitionResume(Transition transition) {}
	};

	/**
	 * bindViews must run before applyTexts because the texts are set on the bound views. The
	 * forced LTR direction keeps the left/right margins set later from being mirrored.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the window gets content, so it is done
		// before the view is inflated and returned.
		if (getDialog().getWindow() != null) getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.rate_dialog_layout, container, false);
		ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_LTR);
		bindViews(view);
		applyTexts();
		return view;
	}

	/**
	 * Each text uses its override when non-null, otherwise the matching library string.
	 */
	private void applyTexts() {
		googlePlayButton.setText(rateButtonText != null ? rateButtonText : getString(R.string.rateuslib_rate_us_googleplay));
		sendFeedbackButton.setText(sendFeedbackText != null ? sendFeedbackText : getString(R.string.rateuslib_send_feedback));
		feedbackField.setHint(feedbackHint != null ? feedbackHint : getString(R.string.rateuslib_describe_why));
		questionText.setText(rateQuestion != null ? rateQuestion : getString(R.string.rateuslib_rate_question));
		thanksView.setText(thanksText != null ? thanksText : getString(R.string.rateuslib_thanks));
	}

	/**
	 * Looks up every view once and stores the resources and package name. Only passive stars get
	 * click handlers; active stars are overlays that show the fill.
	 */
	private void bindViews(View root) {
		resources = getContext().getResources();
		appPackage = getContext().getPackageName();
		rootLayout = root.findViewById(R.id.parent_all);
		cardView = root.findViewById(R.id.card_dialog);
		closeButton = root.findViewById(R.id.btn_close);
		passiveStar0 = root.findViewById(R.id.btn_rate0_passive);
		passiveStar1 = root.findViewById(R.id.btn_rate1_passive);
		passiveStar2 = root.findViewById(R.id.btn_rate2_passive);
		passiveStar3 = root.findViewById(R.id.btn_rate3_passive);
		passiveStar4 = root.findViewById(R.id.btn_rate4_passive);
		activeStar0 = root.findViewById(R.id.btn_rate0_active);
		activeStar1 = root.findViewById(R.id.btn_rate1_active);
		activeStar2 = root.findViewById(R.id.btn_rate2_active);
		activeStar3 = root.findViewById(R.id.btn_rate3_active);
		activeStar4 = root.findViewById(R.id.btn_rate4_active);
		// The tag is the rating. onRatingSelected casts it back to int and rejects anything
		// outside 0..4.
		passiveStar0.setTag(0);
		passiveStar1.setTag(1);
		passiveStar2.setTag(2);
		passiveStar3.setTag(3);
		passiveStar4.setTag(4);
		passiveStars.add(passiveStar0);
		passiveStars.add(passiveStar1);
		passiveStars.add(passiveStar2);
		passiveStars.add(passiveStar3);
		passiveStars.add(passiveStar4);
		activeStars.add(activeStar0);
		activeStars.add(activeStar1);
		activeStars.add(activeStar2);
		activeStars.add(activeStar3);
		activeStars.add(activeStar4);
		rateImage = root.findViewById(R.id.image_rate);
		starsContainer = root.findViewById(R.id.stars);
		questionText = root.findViewById(R.id.text_question);
		thanksView = root.findViewById(R.id.text_thanks);
		rateText = root.findViewById(R.id.text_rate);
		rateMessageText = root.findViewById(R.id.rate_us_message);
		dividerView = root.findViewById(R.id.divider_horizontal);
		feedbackField = root.findViewById(R.id.field_feedback);
		feedbackFrame = root.findViewById(R.id.frame_feedback);
		cursorView = root.findViewById(R.id.field_feedback_cursor);
		sendFeedbackButton = root.findViewById(R.id.btn_send_feedback);
		googlePlayButton = root.findViewById(R.id.btn_rate_google_play);
		circleFirst = root.findViewById(R.id.circle_first);
		circleSecond = root.findViewById(R.id.circle_second);
		iconCircle = root.findViewById(R.id.icon_circle);
		iconHider = root.findViewById(R.id.icon_hider);
		// Root taps and the close button both go through onBackRequested, so both obey closable.
		rootLayout.setOnClickListener(new RootClickListener()
		);
		closeButton.setOnClickListener(new CloseClickListener()
		);
		setOnClickListeners(passiveStars, new StarClickListener());
		googlePlayButton.setOnClickListener(new GooglePlayClickListener()
		);
		sendFeedbackButton.setOnClickListener(new SendFeedbackClickListener()
		);
	}

	/**
	 * Runs on every resume so the transparent, dimmed, full-size window style is in place before
	 * the fragment shows.
	 */
	private void applyDialogStyle() {
		Window window = getDialog().getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Written straight into the attributes object; it takes effect because matchWindowSize
			// passes that same object to setAttributes.
			window.getAttributes().dimAmount = 0.7f;
			matchWindowSize(window);
		}
	}

	private void matchWindowSize(Window window) {
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(attributes);
	}

	/**
	 * Styles the window first. It then plays the intro only on the first resume, and on any later
	 * resume after a star tap it starts the delayed exit.
	 */
	@Override
	public void onResume() {
		applyDialogStyle();
		super.onResume();
		// Later resumes before any star tap do nothing.
		if (!introShown) {
			runAfterVisible(
					new IntroAction()
			);
		} else if (userRated) {
			runAfterVisible(
					new DismissAction()
			);
		}
	}

	// Polls until the fragment is visible, then runs the action after a short delay.
	private void runAfterVisible(final Action action) {
		// The Handler binds to the calling thread's looper, so the action runs on the thread that
		// called onResume.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The check repeats every 30 ms; after the first visible check the action waits
				// 150 ms more, so its earliest run is 180 ms after the call.
				if (isVisible()) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							action.run();
						}
					}, 150);
				} else {
					handler.postDelayed(this, 30);
				}
			}
		}, 30);
	}

	/**
	 * All visibility changes come after beginDelayedTransition, so they become the end state the
	 * set animates. The schedule: card scale and fade 0–400 ms, question and passive stars fade
	 * from 120 ms, active stars 0–3 fade in at 560, 800, 1040 and 1280 ms, and star 4 scales at
	 * 1520 ms.
	 */
	private void playIntroAnimation() {
		TransitionSet transition = new TransitionSet();
		addCardScaleAnimation(transition);
		addCardAnimation(transition);
		addQuestionIntroAnimation(transition);
		addLastStarAnimation(transition, 400);
		addStarAnimations(transition, true, 400);
		transition.addListener(introListener);
		// The set is added before the views change; changes made before this call would not
		// animate.
		TransitionManager.beginDelayedTransition(rootLayout, transition);
		cardView.setVisibility(View.VISIBLE);
		questionText.setVisibility(View.VISIBLE);
		setAllVisibility(passiveStars, View.VISIBLE);
		setAllVisibility(activeStars, View.VISIBLE);
		introShown = true;
	}

	/**
	 * Entering fades only stars 0–3, since star 4 gets addLastStarAnimation. Exiting fades all
	 * five from index 4 down and ignores delay: star 4 at 160 ms, star 3 at 400, and on to star 0
	 * at 1120, each lasting 240 ms.
	 */
	private void addStarAnimations(TransitionSet transition, boolean entering, int delay) {
		int count = 0;
		if (entering) {
			for (int i = 0; i < 4; i++) {
				Fade fade = new Fade(Fade.IN);
				fade.setInterpolator(new AccelerateDecelerateInterpolator());
				// Step of 240 ms plus 160 ms; for i = 2 with delay 400: 400 + 480 + 160 = 1040 ms.
				fade.setStartDelay(delay + count * (480 / 2) + 80 * 2);
				fade.setDuration(240);
				fade.addTarget(activeStars.get(i));
				transition.addTransition(fade);
				count++;
			}
		} else {
			// Walks from the last star to the first, so the row empties right to left.
			for (int i = 4; i > -1; i--) {
				Fade fade = new Fade(Fade.OUT);
				fade.setInterpolator(new AccelerateDecelerateInterpolator());
				fade.setStartDelay(count * (480 / 2) + 80 * 2);
				fade.setDuration(240);
				fade.addTarget(activeStars.get(i));
				transition.addTransition(fade);
				count++;
			}
		}
	}

	/**
	 * Runs at the same time and length as addCardScaleAnimation's 400 ms, so the card fades and
	 * scales together.
	 */
	private void addCardAnimation(TransitionSet transition) {
		Fade fade = new Fade(Fade.IN);
		fade.setDuration(400);
		fade.addTarget(cardView);
		fade.setInterpolator(new LinearOutSlowInInterpolator());
		transition.addTransition(fade);
	}

	/**
	 * One fade covers the question and all passive stars so they appear together.
	 */
	private void addQuestionIntroAnimation(TransitionSet transition) {
		Fade fade = new Fade(Fade.IN);
		fade.addTarget(questionText);
		addAllTargets(passiveStars, fade);
		// Integer arithmetic: 80 * 3 / 2 = 120 ms.
		fade.setStartDelay(80 * 3 / 2);
		fade.setDuration(280);
		fade.setInterpolator(new LinearInterpolator());
		transition.addTransition(fade);
	}

	/**
	 * Delay is startDelay + 960 + 160. With 400 that is 1520 ms, which is exactly when star 3's
	 * 240 ms fade from 1280 ms ends.
	 */
	private void addLastStarAnimation(TransitionSet transition, int startDelay) {
		ScaleTransition transform = new ScaleTransition();
		transform.addTarget(activeStars.get(4));
		transform.setDuration(480);
		// The overshoot of 2.5 makes the last star pop past its size before settling.
		transform.setStartDelay(startDelay + (480 * 2) + 80 * 2);
		transform.setInterpolator(new OvershootInterpolator(2.5f));
		transition.addTransition(transform);
	}

	/**
	 * Starts at 0 with no delay and lasts 400 ms; the overshoot of 2.3 gives the card's entrance
	 * its bounce.
	 */
	private void addCardScaleAnimation(TransitionSet transition) {
		ScaleTransition transform = new ScaleTransition();
		transform.setInterpolator(new OvershootInterpolator(2.3f));
		transform.addTarget(cardView);
		transform.setDuration(400);
		transition.addTransition(transform);
	}

	/**
	 * Runs as soon as the intro ends and fades the active stars back out, leaving only the passive
	 * stars. Unless closing waits for a rating, the close button fades in here at 1260 ms.
	 */
	private void playOutroAnimation() {
		TransitionSet transition = new TransitionSet();
		addStarAnimations(transition, false, 300);
		if (!closeOnlyAfterRating) addCloseButtonAnimation(transition);
		transition.addListener(outroListener);
		// Stored before starting so the listener can be detached from it later.
		outroTransition = transition;
		TransitionManager.beginDelayedTransition(rootLayout, transition);
		setAllVisibility(activeStars, View.INVISIBLE);
		if (!closeOnlyAfterRating) closeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds one set for a new rating. fadeDelay = 280 + 150 * rating; for rating 2 that is 580
	 * ms, the card resizes 580–940 ms, and the buttons and image come in at 940 ms. From no
	 * rating, the bounce on star r ends at 400 + 150 * r, so the card starts moving 120 ms before
	 * it.
	 */
	private void showRating(int rating) {
		// Same value as 100 + 150 * rating + 300 - 120; rating 4 gives 880 ms.
		int fadeDelay = 100 + rating * 150 + 300 - 80 * 3 / 2;
		boolean isExcellent = rating == 4;
		// Ends any running intro, outro or earlier result set on the root, so their end values are
		// settled before the new start state is captured.
		TransitionManager.endTransitions(rootLayout);
		prepareForTransition(isExcellent);
		TransitionSet transition = new TransitionSet();
		transition.addListener(resultListener);
		addStarsFillAnimation(rating, transition);
		addCloseButtonAnimation(transition);
		addStarBounceAnimation(rating, transition);
		addCardBoundsAnimation(transition, fadeDelay, 360);
		addQuestionFadeAnimation(transition, fadeDelay);
		addRateTextAnimation(transition, fadeDelay);
		int delay = fadeDelay + 360;
		addInfoAnimation(transition, delay);
		addRateImageAnimation(transition, delay);
		// The new height and margin are computed before beginDelayedTransition but applied by
		// setLayoutParams after it, so ChangeBounds sees the resize.
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
		layoutParams.height = isExcellent ? (int) resources.getDimension(R.dimen.rateuslib_scene_big_size_excellent) : (int) resources.getDimension(R.dimen.rateuslib_scene_big_size_good);
		adjustTopMargin(layoutParams, isExcellent);
		rateText.setText(getRatingText(rating));
		// The rating text was set just before; only its visibility change is animated, not the
		// text swap.
		TransitionManager.beginDelayedTransition(rootLayout, transition);
		applyRatingLayout(rating, isExcellent, layoutParams);
		// The direct call enables closing and the cursor blink at once instead of waiting about a
		// second for the set to end.
		onResultShown();
	}

	/**
	 * Shows or hides active stars so that indices 0..rating stay filled, flips the question off
	 * and the close button on, and applies the card params. It then styles the store button as a
	 * filled button (index 4) or as a plain text link next to the feedback field.
	 */
	private void applyRatingLayout(int rating, boolean isExcellent, ConstraintLayout.LayoutParams layoutParams) {
		// Raising from 1 to 3 shows stars 0..3. Lowering from 3 to 1 hides stars 2 and 3 and
		// leaves 0 and 1 as they are.
		if (currentRating < rating) {
			setVisibilityFirst(activeStars, rating + 1, View.VISIBLE);
		} else {
			setVisibilityRange(activeStars, rating + 1, currentRating + 1, View.INVISIBLE);
		}
		questionText.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.VISIBLE);
		cardView.setLayoutParams(layoutParams);
		googlePlayButton.setVisibility(View.VISIBLE);
		// The branch for index 4 adds to the current margins. The other branch assigns absolute
		// margins, which resets whatever the first branch added.
		if (isExcellent) {
			dividerView.setVisibility(View.INVISIBLE);
			ConstraintLayout.LayoutParams buttonLayoutParams = (ConstraintLayout.LayoutParams) googlePlayButton.getLayoutParams();
			int dp12 = (int) resources.getDimension(R.dimen.rateuslib_google_side);
			int dp6 = (int) resources.getDimension(R.dimen.rateuslib_padding_text);
			// The increments stack on the existing margins each time this branch runs, e.g. the
			// XML margin + dp12 on the first top rating.
			buttonLayoutParams.leftMargin += dp12;
			buttonLayoutParams.rightMargin += dp12;
			buttonLayoutParams.bottomMargin += (int) resources.getDimension(R.dimen.rateuslib_google_bottom);
			googlePlayButton.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_play_store_icon, null), null, null, null);
			googlePlayButton.setPadding(dp6 * 2, 0, dp6, 0);
			googlePlayButton.setLayoutParams(buttonLayoutParams);
			googlePlayButton.setBackground(resources.getDrawable(R.drawable.rate_btn_background));
			googlePlayButton.setTextColor(resources.getColor(R.color.rateuslib_white));
			rateImage.setVisibility(View.VISIBLE);
			starsContainer.setVisibility(View.VISIBLE);
			rateText.setVisibility(View.VISIBLE);
			rateMessageText.setVisibility(View.VISIBLE);
			sendFeedbackButton.setVisibility(View.GONE);
		} else {
			// GONE is not undone here for the send button, but it is set VISIBLE explicitly, along
			// with the field and its frame.
			dividerView.setVisibility(View.VISIBLE);
			ConstraintLayout.LayoutParams buttonLayoutParams = (ConstraintLayout.LayoutParams) googlePlayButton.getLayoutParams();
			int dp24 = (int) resources.getDimension(R.dimen.rateuslib_dialog_margin_side);
			int dp6 = (int) resources.getDimension(R.dimen.rateuslib_padding_text);
			buttonLayoutParams.leftMargin = dp24;
			buttonLayoutParams.rightMargin = dp24;
			buttonLayoutParams.bottomMargin = 0;
			googlePlayButton.setCompoundDrawables(null, null, null, null);
			googlePlayButton.setPadding(dp6, 0, dp6, 0);
			googlePlayButton.setLayoutParams(buttonLayoutParams);
			googlePlayButton.setBackground(null);
			googlePlayButton.setTextColor(resources.getColor(R.color.rateuslib_text_color));
			feedbackField.setVisibility(View.VISIBLE);
			feedbackFrame.setVisibility(View.VISIBLE);
			sendFeedbackButton.setVisibility(View.VISIBLE);
		}
		// Updated last because prepareForTransition, adjustTopMargin and both star animations read
		// the previous value.
		currentRating = rating;
	}

	/**
	 * The fixed 1260 ms delay is used both in the outro and after a rating, whatever rating was
	 * picked.
	 */
	private void addCloseButtonAnimation(TransitionSet transition) {
		Fade fade = new Fade(Fade.IN);
		fade.addTarget(closeButton);
		fade.setStartDelay(1260);
		fade.setDuration(300);
		fade.setInterpolator(new LinearInterpolator());
		transition.addTransition(fade);
	}

	/**
	 * Stops the pulse and hides the views of the layout being left before the transition starts.
	 * Changes made here are instant and do not fade.
	 */
	private void prepareForTransition(boolean isExcellent) {
		stopPulseAnimation();
		animationStopped = true;
		cursorView.setVisibility(View.INVISIBLE);
		// Hiding the store button first lets it fade back in, restyled, in addInfoAnimation.
		if (isExcellent) {
			feedbackField.setVisibility(View.INVISIBLE);
			feedbackFrame.setVisibility(View.INVISIBLE);
			googlePlayButton.setVisibility(View.INVISIBLE);
		} else {
			rateImage.setVisibility(View.INVISIBLE);
			starsContainer.setVisibility(View.INVISIBLE);
			rateText.setVisibility(View.INVISIBLE);
			rateMessageText.setVisibility(View.INVISIBLE);
			// Only leaving index 4 hides the store button, since that is when its style changes
			// from filled button to link.
			if (currentRating == 4) googlePlayButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The margin changes only when switching between the top-rating layout and the others, and -1
	 * is treated like 4. Examples: -1→2 sets the difference dimen, 2→4 sets 0, 4→2 sets the dimen
	 * again, 2→3 and -1→4 leave it alone.
	 */
	private void adjustTopMargin(ConstraintLayout.LayoutParams layoutParams, boolean isExcellent) {
		if (isExcellent) {
			if (currentRating != -1 && currentRating != 4) layoutParams.topMargin = 0;
		} else if (currentRating == -1 || currentRating == 4) {
			layoutParams.topMargin = (int) resources.getDimension(R.dimen.rateuslib_difference_between_screens);
		}
	}

	/**
	 * Only answer 4 has a runtime override; any other value gets answer 3's text.
	 */
	private String getRatingText(int rating) {
		switch (rating) {
			case 0: {
				return getString(R.string.rateuslib_rating_answer0);
			}
			case 1: {
				return getString(R.string.rateuslib_rating_answer1);
			}
			case 2: {
				return getString(R.string.rateuslib_rating_answer2);
			}
			case 3: {
				return getString(R.string.rateuslib_rating_answer3);
			}
			case 4: {
				return ratingAnswer4Text != null ? ratingAnswer4Text : getString(R.string.rateuslib_rating_answer4);
			}
			default:
				return getString(R.string.rateuslib_rating_answer3);
		}
	}

	/**
	 * Fades are queued 150 ms apart from 100 ms, one per star between the old and new rating. A
	 * Fade only animates views whose visibility actually changes, so queued stars that stay
	 * visible show nothing in their slot.
	 */
	private void addStarsFillAnimation(int rating, TransitionSet transition) {
		int count = 0;
		// Lowering, e.g. 3→1: star 3 fades out at 100 ms and star 2 at 250 ms; stars 1 and 0 stay
		// shown.
		if (currentRating != -1 && currentRating >= rating) {
			for (int i = currentRating; i > -1; i--) {
				Fade fade = new Fade(Fade.OUT);
				fade.setInterpolator(new AccelerateDecelerateInterpolator());
				fade.setStartDelay(count * 150 + 100);
				fade.setDuration(150);
				fade.addTarget(activeStars.get(i));
				transition.addTransition(fade);
				count++;
			}
		} else {
			// Raising from none to 2: star 0 fades in at 100 ms and star 1 at 250 ms. The tapped
			// star 2 is left to addStarBounceAnimation.
			for (int i = currentRating == -1 ? 0 : currentRating; i < rating; i++) {
				Fade fade = new Fade(Fade.IN);
				fade.setInterpolator(new AccelerateDecelerateInterpolator());
				fade.setStartDelay(count * 150 + 100);
				fade.setDuration(150);
				fade.addTarget(activeStars.get(i));
				transition.addTransition(fade);
				count++;
			}
		}
	}

	/**
	 * Scales the tapped star in the slot right after the fill steps: from none to 2 it starts at
	 * 100 + 2 * 150 = 400 ms, and from 3 to 1 it also starts at 400 ms.
	 */
	private void addStarBounceAnimation(int rating, TransitionSet transition) {
		ScaleTransition transform = new ScaleTransition();
		transform.addTarget(activeStars.get(rating));
		transform.setDuration(300);
		int count = 0;
		// The distance counts steps in either direction, matching how many fade slots
		// addStarsFillAnimation queued.
		if (currentRating != -1) {
			count = Math.abs(currentRating - rating);
		} else {
			count = rating;
		}
		transform.setStartDelay(count * 150 + 100);
		transform.setInterpolator(new OvershootInterpolator(2.5f));
		transition.addTransition(transform);
	}

	/**
	 * The close button is a target too, so it moves with the card's new bounds in the same time
	 * window.
	 */
	private void addCardBoundsAnimation(TransitionSet transition, int startDelay, int duration) {
		ChangeBounds changeBounds = new ChangeBounds();
		changeBounds.addTarget(cardView);
		changeBounds.addTarget(closeButton);
		changeBounds.setInterpolator(new LinearInterpolator());
		changeBounds.setDuration(duration);
		changeBounds.setStartDelay(startDelay);
		transition.addTransition(changeBounds);
	}

	/**
	 * Starts the moment the card begins resizing, so the question is gone 200 ms in.
	 */
	private void addQuestionFadeAnimation(TransitionSet transition, int startDelay) {
		Fade fade = new Fade(Fade.OUT);
		fade.addTarget(questionText);
		fade.setDuration(200);
		fade.setStartDelay(startDelay);
		fade.setInterpolator(new LinearInterpolator());
		transition.addTransition(fade);
	}

	/**
	 * The default Fade mode covers both appearing and disappearing, so the rate text is handled
	 * whichever layout is entered.
	 */
	private void addRateTextAnimation(TransitionSet transition, int startDelay) {
		Fade fade = new Fade();
		fade.addTarget(rateText);
		fade.addTarget(rateMessageText);
		fade.setDuration(200);
		fade.setStartDelay(startDelay);
		fade.setInterpolator(new LinearInterpolator());
		transition.addTransition(fade);
	}

	/**
	 * Starts only after the card has finished resizing, so these controls appear in the final
	 * space. Targets whose visibility did not change are skipped.
	 */
	private void addInfoAnimation(TransitionSet transition, int startDelay) {
		Fade fade = new Fade(Fade.IN);
		fade.addTarget(dividerView);
		fade.addTarget(sendFeedbackButton);
		fade.addTarget(googlePlayButton);
		fade.addTarget(feedbackField);
		fade.addTarget(feedbackFrame);
		fade.addTarget(cursorView);
		fade.setDuration(150);
		fade.setStartDelay(startDelay);
		fade.setInterpolator(new LinearInterpolator());
		transition.addTransition(fade);
	}

	/**
	 * The image and star strip scale and fade together. They only become visible in the top-rating
	 * layout, so in the other layout nothing here runs.
	 */
	private void addRateImageAnimation(TransitionSet transition, int startDelay) {
		ScaleTransition transform = new ScaleTransition();
		transform.addTarget(rateImage);
		transform.addTarget(starsContainer);
		transform.setDuration(440);
		transform.setStartDelay(startDelay);
		transform.setInterpolator(new OvershootInterpolator(2.5f));
		Fade fade = new Fade(Fade.IN);
		fade.addTarget(rateImage);
		fade.addTarget(starsContainer);
		fade.setDuration(200);
		fade.setStartDelay(startDelay);
		fade.setInterpolator(new LinearOutSlowInInterpolator());
		transition.addTransition(transform);
		transition.addTransition(fade);
	}

	/**
	 * Hides every control at once before the set begins, then animates the card to its normal
	 * height with half the screen-difference margin, rotates the circles and collapses the icon
	 * hider. The set's longest part is the hider, 320 + 440 = 760 ms, after which thanksListener
	 * starts the exit.
	 */
	private void showThanksScreen() {
		rateText.setVisibility(View.INVISIBLE);
		rateMessageText.setVisibility(View.INVISIBLE);
		rateImage.setVisibility(View.INVISIBLE);
		starsContainer.setVisibility(View.INVISIBLE);
		googlePlayButton.setVisibility(View.INVISIBLE);
		sendFeedbackButton.setVisibility(View.INVISIBLE);
		feedbackField.setVisibility(View.INVISIBLE);
		feedbackFrame.setVisibility(View.INVISIBLE);
		dividerView.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.INVISIBLE);
		// Every star is hidden too, leaving only the thanks text on the card.
		setAllVisibility(activeStars, View.INVISIBLE);
		setAllVisibility(passiveStars, View.INVISIBLE);
		thanksView.setVisibility(View.VISIBLE);
		TransitionSet transition = new TransitionSet();
		addCardBoundsAnimation(transition, 0, 320);
		addCircleRotation(transition);
		addIconHiderAnimation(transition);
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
		layoutParams.height = (int) resources.getDimension(R.dimen.rateuslib_scene_normal_size);
		layoutParams.topMargin = (int) (resources.getDimension(R.dimen.rateuslib_difference_between_screens) / 2f);
		ConstraintLayout.LayoutParams iconHiderLayoutParams = (ConstraintLayout.LayoutParams) iconHider.getLayoutParams();
		// 1 rather than 0, because a width of 0 in ConstraintLayout means match constraints and
		// would not shrink the view.
		iconHiderLayoutParams.width = 1;
		transition.addListener(thanksListener);
		TransitionManager.beginDelayedTransition(rootLayout, transition);
		cardView.setLayoutParams(layoutParams);
		// Set after beginDelayedTransition, so ChangeTransform animates the rotation to 350 over
		// 480 ms.
		circleFirst.setRotation(350);
		circleFirst.setVisibility(View.VISIBLE);
		circleSecond.setVisibility(View.VISIBLE);
		iconCircle.setVisibility(View.VISIBLE);
		iconHider.setVisibility(View.VISIBLE);
		iconHider.setLayoutParams(iconHiderLayoutParams);
	}

	/**
	 * Rotation runs 480 ms from 0. The second circle fades in at 320 ms for 160 ms, so it finishes
	 * together with the rotation.
	 */
	private void addCircleRotation(TransitionSet transition) {
		circleSecond.setAngle(360);
		ChangeTransform rotate = new ChangeTransform();
		rotate.setDuration(80 * 2 * 3);
		rotate.addTarget(circleFirst);
		rotate.addTarget(circleSecond);
		rotate.setStartDelay(0);
		rotate.setInterpolator(new LinearInterpolator());
		Fade fade = new Fade(Fade.IN);
		fade.addTarget(circleSecond);
		fade.setDuration(80 * 2);
		fade.setStartDelay(80 * 2 * 2);
		fade.setInterpolator(new LinearInterpolator());
		transition.addTransition(fade);
		transition.addTransition(rotate);
	}

	private void addIconHiderAnimation(TransitionSet transition) {
		ChangeBounds changeBounds = new ChangeBounds();
		changeBounds.addTarget(iconHider);
		changeBounds.setDuration(440);
		changeBounds.setStartDelay(80 * 2 * 2);
		changeBounds.setInterpolator(new LinearInterpolator());
		transition.addTransition(changeBounds);
	}

	/**
	 * The duration argument is the start delay of the whole set, so the listener fires about
	 * duration + 400 ms later. The card scales to 0.2 with an anticipating curve while other views
	 * fade out in 100 ms.
	 */
	private void playExitAnimation(Transition.TransitionListener listener, int duration) {
		Fade fadeOut = new Fade(Fade.OUT);
		fadeOut.excludeTarget(cardView, true);
		fadeOut.setDuration(100);
		fadeOut.setInterpolator(new FastOutLinearInInterpolator());
		ScaleTransition scale = new ScaleTransition(0.2f);
		scale.addTarget(cardView);
		scale.setDuration(400);
		scale.setInterpolator(new AnticipateInterpolator());
		// Has no target, so it applies to every view that changes, the card included, and
		// stretches the set to 400 ms.
		Fade wait = new Fade(Fade.OUT);
		wait.setDuration(400);
		wait.setInterpolator(new AccelerateInterpolator());
		TransitionSet transition = new TransitionSet();
		transition.setOrdering(TransitionSet.ORDERING_TOGETHER);
		// The set-level delay pushes every child back: 750 ms for a dismissal after resume, 1500
		// ms after the thanks screen.
		transition.setStartDelay(duration);
		transition.addTransition(scale);
		transition.addTransition(fadeOut);
		transition.addTransition(wait);
		transition.addListener(listener);
		TransitionManager.beginDelayedTransition(rootLayout, transition);
		cardView.setVisibility(View.INVISIBLE);
		thanksView.setVisibility(View.INVISIBLE);
		iconCircle.setVisibility(View.INVISIBLE);
		iconHider.setVisibility(View.INVISIBLE);
		circleFirst.setVisibility(View.INVISIBLE);
		circleSecond.setVisibility(View.INVISIBLE);
		rateText.setVisibility(View.INVISIBLE);
		rateMessageText.setVisibility(View.INVISIBLE);
		rateImage.setVisibility(View.INVISIBLE);
		starsContainer.setVisibility(View.INVISIBLE);
		// A GONE button stays GONE, so the store-rating layout does not reflow by giving it space
		// again.
		sendFeedbackButton.setVisibility(sendFeedbackButton.getVisibility() != View.GONE ? View.INVISIBLE : View.GONE);
		feedbackField.setVisibility(View.INVISIBLE);
		feedbackFrame.setVisibility(View.INVISIBLE);
		googlePlayButton.setVisibility(View.INVISIBLE);
		dividerView.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.INVISIBLE);
		setAllVisibility(activeStars, View.INVISIBLE);
		setAllVisibility(passiveStars, View.INVISIBLE);
	}

	/**
	 * Same as setVisibilityFirst over the whole list.
	 */
	private void setAllVisibility(List<View> views, int visibility) {
		setVisibilityFirst(views, views.size(), visibility);
	}

	/**
	 * Start is inclusive and end exclusive: (stars, 2, 4) changes indices 2 and 3.
	 */
	private void setVisibilityRange(List<View> views, int start, int end, int visibility) {
		for (int i = start; i < end; i++) {
			views.get(i).setVisibility(visibility);
		}
	}

	/**
	 * Changes indices 0..end-1; an end of 0 changes nothing.
	 */
	private void setVisibilityFirst(List<View> views, int end, int visibility) {
		for (int i = 0; i < end; i++) {
			views.get(i).setVisibility(visibility);
		}
	}

	private void setOnClickListeners(List<View> views, View.OnClickListener onClickListener) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}

	private void addAllTargets(List<View> views, Transition transition) {
		for (View view : views) {
			transition.addTarget(view);
		}
	}

	/**
	 * Removes any pending blink before posting. Without that, the repeated onResultShown calls
	 * would stack several 500 ms loops.
	 */
	private void scheduleCursorBlink() {
		if (cursorHandler == null) {
			cursorHandler = new Handler();
		} else {
			cancelCursorBlink();
		}
		cursorHandler.postDelayed(cursorBlinkTask, 500);
	}

	/**
	 * The drawn cursor shows only when no rating change is in progress, the field is unfocused (so
	 * the EditText's own cursor is not showing), the rating is below 4 and the field is visible.
	 */
	private boolean isCursorVisible() {
		return (!ratingLocked && !feedbackField.isFocused() && currentRating < 4 && feedbackField.getVisibility() == View.VISIBLE);
	}

	/**
	 * Scales view, and optionally partner, in an endless 2000 ms cycle. The partner is made
	 * visible for the pulse and afterwards is left visible only if the rating is 4.
	 */
	private void playPulseAnimation(final View view, final float scale, final boolean withPartner, final View partner) {
		stopPulseAnimation();
		animationStopped = false;
		// Start and end are both 1; the custom evaluator alone computes the value, so the animator
		// serves only as a clock.
		pulseAnimator = ValueAnimator.ofFloat(1f, 1f);
		pulseAnimator.setDuration(2000);
		// Triangle wave: value = 1 + 2 * f * scale, with f folded at 0.5. With scale 0.1, f = 0.25
		// gives 1.05, 0.5 peaks at 1.1, 0.75 gives 1.05 again, and 1.0 returns to 1.
		pulseAnimator.setEvaluator(new FloatEvaluator() {
			@Override
			public Float evaluate(float fraction, Number startValue, Number endValue) {
				if (fraction > 1f) {
					fraction = 0f;
				} else if (fraction > 0.5) {
					fraction = 1f - fraction;
				}
				return 1f + 2f * fraction * scale;
			}
		});
		pulseAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The active last star is shown so it pulses over its passive twin.
				if (withPartner) partner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// End and cancel both reset scale to 1, so a stopped pulse never leaves a view
				// enlarged.
				resetViewScale(view);
				if (withPartner) {
					resetViewScale(partner);
					partner.setAlpha(1f);
					partner.setVisibility(View.VISIBLE);
					if (currentRating == 4) {
						partner.setVisibility(View.VISIBLE);
					} else {
						partner.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				resetViewScale(view);
				if (withPartner) {
					resetViewScale(partner);
					partner.setAlpha(1f);
					if (currentRating == 4) {
						partner.setVisibility(View.VISIBLE);
					} else {
						partner.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
		pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// stopPulseAnimation sets the flag before calling end(), and end() pushes one
				// final update. The check stops that update from rescaling views that were just
				// reset.
				if (!animationStopped) {
					float value = (Float) animation.getAnimatedValue();
					view.setScaleX(value);
					view.setScaleY(value);
					if (withPartner) {
						partner.setScaleX(value);
						partner.setScaleY(value);
						// Logs the pulse's progress toward its peak, from 0 to 1: a value of 1.05
						// with scale 0.1 logs 0.5.
						Logger.info("Fraction %s", ((value - 1f) / 2f / scale) * 2f);
					}
				}
			}
		});
		pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
		pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
		pulseAnimator.start();
	}

	/**
	 * Set true by stopPulseAnimation and prepareForTransition, false only when a pulse starts.
	 * onOutroFinished reads it so the idle pulse does not begin after a rating has taken over.
	 */
	private boolean animationStopped;

	/**
	 * end() then cancel() leaves the animator stopped whether or not it was running; with no
	 * animator yet, only the flag changes.
	 */
	private void stopPulseAnimation() {
		animationStopped = true;
		if (pulseAnimator != null) {
			pulseAnimator.end();
			pulseAnimator.cancel();
		}
	}

	private void resetViewScale(View view) {
		view.setScaleX(1f);
		view.setScaleY(1f);
	}

	/**
	 * Marks the user as rated and hides the keyboard even when the same star is tapped again. Only
	 * a different star triggers the callback and showRating.
	 */
	private void onRatingSelected(View view) {
		userRated = true;
		KeyboardUtils.hideKeyboard(feedbackField);
		// The tag was set as an Integer in bindViews, so unboxing works for the five star views.
		int rating = (int) view.getTag();
		if (rating != currentRating) {
			ratingLocked = true;
			// Tags are 0..4 from bindViews; this throws before any callback or layout change for
			// any other value.
			if (rating < 0 || rating > 4) {
				throw new RuntimeException("Incorrect rating value: " + rating + " click on " + view);
			}
			if (ratingListener != null) {
				ratingListener.onProgress(rating);
			}
			showRating(rating);
		}
	}

	/**
	 * Back and outside taps only close the dialog once closable is set; until then they are ignored.
	 * Closing this way reports onCancelled.
	 */
	private void onBackRequested() {
		if (closable) dismissDialog(true);
	}

	/**
	 * With notify true, closing reports onCancelled; the submit path passes false and reports
	 * success itself.
	 */
	public void dismissDialog(boolean notify) {
		stopPulseAnimation();
		cancelCursorBlink();
		// Allowing state loss lets this run from transition callbacks even after the host's state
		// is saved.
		super.dismissAllowingStateLoss();
		if (notify) notifyCancelled();
	}

	/**
	 * Stops the endless animator and the blink loop, which both hold references to this fragment's
	 * views.
	 */
	@Override
	public void onDestroyView() {
		stopPulseAnimation();
		cancelCursorBlink();
		super.onDestroyView();
	}

	private void cancelCursorBlink() {
		if (cursorHandler != null) cursorHandler.removeCallbacks(cursorBlinkTask);
	}

	/**
	 * Calls onStart first, then opens the listing through the market: scheme.
	 */
	private void openPlayStore() {
		if (ratingListener != null) ratingListener.onStart();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
		} catch (ActivityNotFoundException anfe) {
			// Used when no app handles the market: scheme; the https URL opens the same listing in
			// a browser.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
		}
	}

	/**
	 * Public, so host code can trigger the same path as the send button; the text is read before
	 * the field is hidden.
	 */
	public void submitFeedback() {
		feedbackText = feedbackField.getText().toString().trim();
		showThanksScreen();
	}

	public RateUsDialog setRatingListener(ResultCallback ratingListener) {
		this.ratingListener = ratingListener;
		return this;
	}

	/**
	 * Reads a flag kept by EnabledSettings; nothing in this class reads it, so the host decides
	 * whether to show the dialog.
	 */
	public static boolean isRatingEnabled(Context context) {
		return EnabledSettings.getInstance(context).getEnabled();
	}

	public static void setRatingEnabled(Context context, boolean enabled) {
		EnabledSettings.getInstance(context).setEnabled(enabled);
	}

	/**
	 * Read by playOutroAnimation and onOutroFinished, so it must be set before the intro finishes.
	 */
	public RateUsDialog setCloseOnlyAfterRating(boolean closeOnlyAfterRating) {
		this.closeOnlyAfterRating = closeOnlyAfterRating;
		return this;
	}

	public boolean isClosable() {
		return closable;
	}

	/**
	 * The listener is removed so this runs once per outro. Unless closing waits for a rating, back and
	 * outside taps stay ignored until here, when closable becomes true. The idle pulse on the last
	 * star starts only if the user has not tapped a star yet.
	 */
	private void onOutroFinished(Transition.TransitionListener listener) {
		if (outroTransition != null) outroTransition.removeListener(listener);
		ratingLocked = false;
		if (!closeOnlyAfterRating) closable = true;
		if (!animationStopped && !userRated)
			playPulseAnimation(passiveStar4, 0.1f, true, activeStar4);
	}

	/**
	 * Runs directly from showRating and again when the result set ends or is cancelled. Each run
	 * re-arms the cursor blink and, for rating 4, restarts the store-button pulse with no partner.
	 */
	private void onResultShown() {
		ratingLocked = false;
		closable = true;
		scheduleCursorBlink();
		if (currentRating == 4) playPulseAnimation(googlePlayButton, 0.1f, false, null);
	}

	/**
	 * Used when the fragment resumes after a star tap. The card holds for 750 ms, then
	 * DismissListener closes it and reports onCancelled.
	 */
	private void scheduleDismissWithResult() {
		playExitAnimation(
				new DismissListener(),
				750
		);
	}

	/**
	 * The thanks screen stays up for 1500 ms before the exit animation.
	 */
	private void scheduleSubmitDismiss() {
		playExitAnimation(
				new SubmitListener(),
				1500
		);
	}

	private void notifyCancelled() {
		if (ratingListener != null) ratingListener.onCancelled();
	}

	private void notifySubmitted() {
		if (ratingListener != null) ratingListener.onSuccess(feedbackText);
	}

	/**
	 * The back key obeys the same closable gate as root taps; the default back handling is never
	 * called.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AppCompatDialog(getContext(), getTheme()) {
			@Override
			public void onBackPressed() {
				if (isClosable()) dismissDialog(true);
			}
		};
	}

	class IntroAction
			implements Action {
		@Override
		public void run() {
			playIntroAnimation();
		}
	}

	class DismissAction
			implements Action {
		@Override
		public void run() {
			scheduleDismissWithResult();
		}
	}

	class RootClickListener
			implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onBackRequested();
		}
	}

	class CloseClickListener
			implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onBackRequested();
		}
	}

	class StarClickListener
			implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onRatingSelected(view);
		}
	}

	class GooglePlayClickListener
			implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			openPlayStore();
		}
	}

	class SendFeedbackClickListener
			implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			submitFeedback();
		}
	}

	/**
	 * Only the end of the exit animation dismisses the dialog.
	 */
	class DismissListener
			implements Transition.TransitionListener {
		@Override
		public void onTransitionEnd(Transition transition) {
			// Skips dismissal if the fragment was already removed, e.g. closed by another path
			// during the animation.
			if (isAdded()) {
				dismissDialog(true);
			}
		}

		@Override
		public void onTransitionCancel(Transition transition) {}

		@Override
		public void onTransitionStart(Transition transition) {}

		@Override
		public void onTransitionPause(Transition transition) {}

		@Override
		public void onTransitionResume(Transition transition) {}
	}

	/**
	 * Dismisses without onCancelled and then reports the feedback through onSuccess.
	 */
	class SubmitListener
			implements Transition.TransitionListener {
		@Override
		public void onTransitionEnd(Transition transition) {
			if (isAdded()) {
				dismissDialog(false);
			}
			// Runs even when the fragment is no longer added, so the feedback is still delivered.
			notifySubmitted();
		}

		@Override
		public void onTransitionCancel(Transition transition) {}

		@Override
		public void onTransitionStart(Transition transition) {}

		@Override
		public void onTransitionPause(Transition transition) {}

		@Override
		public void onTransitionResume(Transition transition) {}
	}
}
