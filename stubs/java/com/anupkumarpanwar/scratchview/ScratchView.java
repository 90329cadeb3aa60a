/* Stand-in for the scratch card view, which no registry serves: a grey layer over the views beneath it
 * that the finger wears away, cell by cell; it reports how much is revealed, and when all of it is. */
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {
    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private static final int CELLS = 20;
    private final boolean[][] scratched = new boolean[CELLS][CELLS];
    private final Paint cover = new Paint();
    private IRevealListener listener;
    private int revealedCells;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    public boolean isRevealed() {
        return revealedCells == CELLS * CELLS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0 || isRevealed()) return true;
        // The brush wears away every cell within an eighth of the card's width.
        float radius = getWidth() / 8f, cellW = getWidth() / (float) CELLS, cellH = getHeight() / (float) CELLS;
        int before = revealedCells;
        for (int row = 0; row < CELLS; row++) {
            for (int col = 0; col < CELLS; col++) {
                float dx = (col + 0.5f) * cellW - event.getX(), dy = (row + 0.5f) * cellH - event.getY();
                if (!scratched[row][col] && dx * dx + dy * dy <= radius * radius) {
                    scratched[row][col] = true;
                    revealedCells++;
                }
            }
        }
        if (revealedCells != before) {
            invalidate();
            if (listener != null) {
                listener.onRevealPercentChangedListener(this, revealedCells / (float) (CELLS * CELLS));
                if (isRevealed()) listener.onRevealed(this);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) CELLS, cellH = getHeight() / (float) CELLS;
        for (int row = 0; row < CELLS; row++) {
            for (int col = 0; col < CELLS; col++) {
                if (!scratched[row][col]) {
                    canvas.drawRect(col * cellW, row * cellH, (col + 1) * cellW, (row + 1) * cellH, cover);
                }
            }
        }
    }
}
