/*
 * Two-sided card that stacks two inflations of the same card layout, a front and a back, and flips
 * between them with a 3D rotation. Content setters mark a side as present, and flipping is allowed
 * only once both sides have content. Style setters store values in fields and call invalidate,
 * which copies every stored value onto the child views of both sides. A gesture detector fed from
 * onInterceptTouchEvent turns confirmed single taps into a flip and notifies an optional listener.
 */
package edu.misania.tachl.mobileCMS.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;

import edu.misania.tachl.mobileCMS.R;

public class DialogCardView extends FrameLayout {

    /**
     * Tracks the side last requested; flipUp and flipDown update it when the animation starts, not
     * when the sides swap at its midpoint.
     */
    private boolean facingUp = true;
    /**
     * Set by any setCardBack content setter and never cleared; together with hasFront it gates
     * flipping in canFlip.
     */
    private boolean hasBack = false;
    private boolean hasFront = false;

    /**
     * Style values kept here are reapplied to the views on every invalidate call; alphas are
     * fractions from 0 to 1.
     */
    private int frontBackgroundColor;
    private float frontBackgroundAlpha;
    private int frontTextColor;
    private float frontImageAlpha;
    private float frontBackgroundImageAlpha;
    private Typeface frontTypeface;
    private int frontTextSize;

    private int backBackgroundColor;
    private float backBackgroundAlpha;
    private int backTextColor;
    private float backImageAlpha;
    private float backBackgroundImageAlpha;
    private Typeface backTypeface;
    private int backTextSize;

    private ConstraintLayout cardFront;
    private ConstraintLayout cardBack;

    private OnCardFlipListener onCardFlipListener;

    private GestureDetectorCompat detector;

    public DialogCardView(Context context) {
        this(context, null);
    }

    public DialogCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Both sides start white with black size 20 text in the default typeface at full opacity, and
     * the back starts hidden so only the front shows.
     */
    private void init() {
        frontImageAlpha = 1;
        frontBackgroundColor = Color.WHITE;
        frontBackgroundAlpha = 1;
        frontBackgroundImageAlpha = 1;
        frontTextColor = Color.BLACK;
        frontTypeface = Typeface.DEFAULT;
        frontTextSize = 20;

        backImageAlpha = 1;
        backBackgroundColor = Color.WHITE;
        backBackgroundAlpha = 1;
        backBackgroundImageAlpha = 1;
        backTextColor = Color.BLACK;
        backTypeface = Typeface.DEFAULT;
        backTextSize = 20;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Both sides inflate the same layout, so their child views share ids and must be looked up
        // inside cardFront or cardBack, as the getters do.
        cardFront = (ConstraintLayout) inflater.inflate(R.layout.tool_dialog_card, null, false);
        cardFront.setId(R.id.dialogCardTop);

        addView(cardFront);

        cardBack = (ConstraintLayout) inflater.inflate(R.layout.tool_dialog_card, null, false);
        cardBack.setId(R.id.dialogCardBottom);
        cardBack.setVisibility(View.GONE);

        addView(cardBack);

        detector = new GestureDetectorCompat(getContext(), new GestureListener());
    }

    /**
     * Overridden so that every invalidation, including those from the style setters, pushes the
     * stored style fields onto both sides; it dereferences cardFront and cardBack, which init
     * creates.
     */
    @Override
    public void invalidate() {
        super.invalidate();

        getCardFrontTextView().setTextColor(frontTextColor);
        // TextView.setTextSize with a single value treats it as scaled pixels, so 20 means 20sp.
        getCardFrontTextView().setTextSize(frontTextSize);
        getCardFrontTextView().setTypeface(frontTypeface);
        getCardFrontImageView().setAlpha(frontImageAlpha);
        getCardFrontBackgroundImageView().setAlpha(frontBackgroundImageAlpha);
        getCardFrontCardView().setCardBackgroundColor(frontBackgroundColor);
        // The background drawable alpha takes an int from 0 to 255; for example 0.5 becomes (int)
        // 127.5 = 127, and 1 becomes 255.
        getCardFrontCardView().getBackground().setAlpha((int) (frontBackgroundAlpha * 255));

        getCardBackTextView().setTextColor(backTextColor);
        getCardBackTextView().setTextSize(backTextSize);
        getCardBackTextView().setTypeface(backTypeface);
        getCardBackImageView().setAlpha(backImageAlpha);
        getCardBackBackgroundImageView().setAlpha(backBackgroundImageAlpha);
        getCardBackCardView().setCardBackgroundColor(backBackgroundColor);
        getCardBackCardView().getBackground().setAlpha((int) (backBackgroundAlpha * 255));
    }

    /**
     * Each style setter stores one value and then calls invalidate, which reapplies all of them.
     */
    public void setFrontBackgroundColor(int frontBackgroundColor) {
        this.frontBackgroundColor = frontBackgroundColor;

        invalidate();
    }

    public void setFrontImageAlpha(float frontImageAlpha) {
        this.frontImageAlpha = frontImageAlpha;

        invalidate();
    }

    public void setFrontBackgroundImageAlpha(float frontBackgroundImageAlpha) {
        this.frontBackgroundImageAlpha = frontBackgroundImageAlpha;

        invalidate();
    }


    public void setFrontBackgroundAlpha(float frontBackgroundAlpha) {
        this.frontBackgroundAlpha = frontBackgroundAlpha;

        invalidate();
    }

    public void setFrontTextColor(int frontTextColor) {
        this.frontTextColor = frontTextColor;

        invalidate();
    }

    public void setFrontTextSize(int frontTextSize) {
        this.frontTextSize = frontTextSize;

        invalidate();
    }

    public void setFrontTypeface(Typeface frontTypeface) {
        this.frontTypeface = frontTypeface;

        invalidate();
    }

    public void setBackBackgroundColor(int backBackgroundColor) {
        this.backBackgroundColor = backBackgroundColor;

        invalidate();
    }

    public void setBackImageAlpha(float backImageAlpha) {
        this.backImageAlpha = backImageAlpha;

        invalidate();
    }

    public void setBackBackgroundImageAlpha(float backBackgroundImageAlpha) {
        this.backBackgroundImageAlpha = backBackgroundImageAlpha;

        invalidate();
    }

    public void setBackBackgroundAlpha(float backBackgroundAlpha) {
        this.backBackgroundAlpha = backBackgroundAlpha;

        invalidate();
    }

    public void setBackTextColor(int backTextColor) {
        this.backTextColor = backTextColor;

        invalidate();
    }

    public void setBackTextSize(int backTextSize) {
        this.backTextSize = backTextSize;

        invalidate();
    }

    public void setBackTypeface(Typeface backTypeface) {
        this.backTypeface = backTypeface;

        invalidate();
    }

    public void setOnCardFlipListener(OnCardFlipListener onCardFlipListener) {
        this.onCardFlipListener = onCardFlipListener;
    }

    public ImageView getCardFrontImageView() {
        return cardFront.findViewById(R.id.dialogCardImage);
    }

    private TextView getCardFrontTextView() {
        return cardFront.findViewById(R.id.dialogCardText);
    }

    private CardView getCardFrontCardView() {
        return cardFront.findViewById(R.id.dialogCard);
    }

    public ImageView getCardFrontBackgroundImageView() {
        return cardFront.findViewById(R.id.backgroundImage);
    }

    private ScrollView getCardFrontScrollView() {
        return cardFront.findViewById(R.id.bodyView);
    }

    public ImageView getCardBackImageView() {
        return cardBack.findViewById(R.id.dialogCardImage);
    }

    private TextView getCardBackTextView() {
        return cardBack.findViewById(R.id.dialogCardText);
    }

    private CardView getCardBackCardView() {
        return cardBack.findViewById(R.id.dialogCard);
    }

    public ImageView getCardBackBackgroundImageView() {
        return cardBack.findViewById(R.id.backgroundImage);
    }

    private ScrollView getCardBackScrollView() {
        return cardBack.findViewById(R.id.bodyView);
    }

    /**
     * Any content setter marks its side as present; canFlip needs both sides marked.
     */
    public void setCardFrontText(String title) {
        hasFront = true;

        getCardFrontTextView().setText(title);
    }

    /**
     * Supplying an image also makes the front image view visible.
     */
    public void setCardFrontImage(Bitmap image) {
        hasFront = true;

        getCardFrontImageView().setImageBitmap(image);
        getCardFrontImageView().setVisibility(View.VISIBLE);
    }

    public void setCardFrontBackgroundImage(Bitmap image) {
        hasFront = true;

        getCardFrontBackgroundImageView().setImageBitmap(image);
    }

    /**
     * Expects the layout's body ScrollView to hold a TextView as its first child, which receives
     * the body text.
     */
    public void setCardFrontBody(String cardFrontBody) {
        hasFront = true;

        ((TextView) getCardFrontScrollView().getChildAt(0)).setText(cardFrontBody);
    }

    public void setCardBackText(String title) {
        hasBack = true;

        getCardBackTextView().setText(title);
    }

    public void setCardBackImage(Bitmap image) {
        hasBack = true;

        getCardBackImageView().setImageBitmap(image);
        getCardBackImageView().setVisibility(View.VISIBLE);
    }

    public void setCardBackBackgroundImage(Bitmap image) {
        hasBack = true;

        getCardBackBackgroundImageView().setImageBitmap(image);
    }


    public void setCardBackBody(String cardBackBody) {
        hasBack = true;

        ((TextView) getCardBackScrollView().getChildAt(0)).setText(cardBackBody);
    }

    /**
     * The parent's result is ignored; touches are taken from the children only when the gesture
     * detector reports the event as handled, and onDown and onScroll in GestureListener return
     * false.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        super.onInterceptTouchEvent(event);

        return detector.onTouchEvent(event);
    }

    /**
     * Switches sides at once, without animation. Asking for the back does nothing when no back
     * content was set, so facingUp then stays unchanged; the side being left is hidden only if it
     * has content.
     */
    public void setFrontFacing(boolean front) {
        if (front) {
            cardFront.bringToFront();
            cardFront.setVisibility(View.VISIBLE);

            if (hasBack) cardBack.setVisibility(View.GONE);

            facingUp = true;
        } else {
            if (hasBack) {
                cardBack.bringToFront();
                cardBack.setVisibility(View.VISIBLE);

                if (hasFront) cardFront.setVisibility(View.GONE);

                facingUp = false;
            }
        }
    }

    /**
     * Does nothing unless both sides have content; the rotation direction comes from which side is
     * currently visible, decided in flip().
     */
    public void flipUp() {
        if (canFlip()) {
            flip();

            facingUp = true;
        }
    }

    public void flipDown() {
        if (canFlip()) {
            flip();

            facingUp = false;
        }
    }

    public boolean canFlip() {
        return hasFront && hasBack;
    }

    /**
     * The animation runs on the whole card; when the front is hidden it is reversed so the back
     * turns away and the front comes in.
     */
    private void flip() {
        FlipAnimation flipAnimation = new FlipAnimation(cardFront, cardBack);

        if (cardFront.getVisibility() == View.GONE) flipAnimation.reverse();

        this.startAnimation(flipAnimation);
    }

    public boolean isFacingUp() {
        return facingUp;
    }

    public interface OnCardFlipListener {
        void onCardFlipped(boolean facingUp);
    }

    /**
     * Rotates the card about its vertical centre line over 700 ms with ease-in-out timing,
     * swapping which side is visible at the halfway point.
     */
    private class FlipAnimation extends Animation {

        private View fromView, toView;
        private float centerX, centerY;
        private Camera camera;
        /**
         * Set to false by reverse, which flips the sign of the rotation so the card turns the
         * other way when going back to the front.
         */
        private boolean forward = true;

        public FlipAnimation(View fromView, View toView) {
            this.fromView = fromView;
            this.toView = toView;
            setDuration(700);
            setFillAfter(false);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        /**
         * Swaps the from and to views and marks the animation as running backwards; it has to be
         * called before the animation starts.
         */
        public void reverse() {
            forward = false;
            View switchView = toView;
            toView = fromView;
            fromView = switchView;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Pivot at the card's centre; integer division happens before the float conversion, so
            // a width of 301 gives 150.
            centerX = width / 2;
            centerY = height / 2;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Angle around the y-axis of the Rotation
            float degrees = (float) (180.0 * interpolatedTime * Math.PI / Math.PI);

            // Once we reach the midpoint in the animation, we need to hide
            // the source view and show the destination view. We also need
            // to change the angle by 180 degrees so that the destination
            // does not come in flipped around
            if (interpolatedTime >= 0.5f) {
                // Forward trace: at interpolated time 0.25 degrees is 45 and rotation -45; at 0.75
                // degrees is 135 - 180 = -45, rotation 45, with the sides already swapped; at 1 it
                // is 0, so the incoming side ends square on.
                degrees -= 180f;
                // Visibility is set on every frame past the midpoint, so the swap still happens if
                // no frame lands exactly on 0.5.
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }
            float rotation = forward ? -degrees : degrees;

            // The camera yields the y-axis rotation as a matrix about the origin; pre- and
            // post-translating by the centre moves the pivot to the card's middle.
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(rotation);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * Only single taps act; scroll and down events are logged and left unhandled.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private final static String TAG = "GestureListener";

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d(TAG, "onScroll");
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown");
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d(TAG, "onSingleTapConfirmed");

            // A tap on a one-sided card is consumed but neither flips nor notifies the listener.
            if (canFlip()) {
                if (isFacingUp()) flipDown();
                else flipUp();

                // The listener receives the facing already updated by flipUp or flipDown, while
                // the animation is only starting.
                if (onCardFlipListener != null) onCardFlipListener.onCardFlipped(isFacingUp());
            }

            return true;
        }
    }
}
