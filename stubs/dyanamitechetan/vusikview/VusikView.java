// Stand-in for the VusikView library, which no registry serves: a plain view of falling notes.
package dyanamitechetan.vusikview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Notes, drawn as white dots, fall down the view while it is started and not paused. start() marks
 * the view activated and stopNotesFall() clears that, so isActivated() tells whether it runs.
 */
public class VusikView extends View {

    private static final int NOTES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] x = new float[NOTES];
    private final float[] y = new float[NOTES];
    private final float[] speed = new float[NOTES];
    private final Random random = new Random();
    private boolean paused;

    public VusikView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Spreads the notes over the width and gives each its own speed, in fractions of the view. */
    public void initRandom() {
        for (int i = 0; i < NOTES; i++) {
            x[i] = random.nextFloat();
            y[i] = random.nextFloat();
            speed[i] = 0.002f + random.nextFloat() * 0.008f;
        }
    }

    public void start() {
        setActivated(true);
        paused = false;
        invalidate();
    }

    public void pauseNotesFall() {
        paused = true;
    }

    public void resumeNotesFall() {
        paused = false;
        invalidate();
    }

    public void stopNotesFall() {
        setActivated(false);
        initRandom();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isActivated()) return;
        float radius = getWidth() / 40f;
        for (int i = 0; i < NOTES; i++) {
            canvas.drawCircle(x[i] * getWidth(), y[i] * getHeight(), radius, paint);
            if (!paused) y[i] = (y[i] + speed[i]) % 1f;
        }
        if (!paused) postInvalidateOnAnimation();
    }
}
