/*
 * Draws a twelve-key keypad (digits 1–9, then a back key, 0 and a delete key in the bottom row)
 * and turns touches into an ordered list of up to four digit cells. onTouchEvent sends each
 * gesture to the down, move and up handlers. A down clears an entry finished earlier and adds the
 * touched cell, moves add further cells, and an up that finds four cells reports the complete
 * pattern to the listener. Press and release animations change each cell's scale, which drawCell
 * reads to shrink and dim the cell. In DIY mode no pattern is built; a tap that starts and ends on
 * one cell selects it for customizing. The twelve Cell objects are static, so positions, fills,
 * icons and animators are shared by every instance in the process.
 */
package com.drarivo.ui.lockpattern;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.garvinex.suite.utils.log.Logger;
import com.renvito.design.R;

import java.util.ArrayList;
import java.util.List;

public class LockSecurityNumberColorPhotoView extends View {

    /**
     * Both colors are static, so they apply to every instance; recycleBitmaps resets each cell's
     * fill to defaultCellColor, and DIY mode paints diyCellColor under each cell.
     */
    private static int defaultCellColor = -3620674;
    private static int diyCellColor = -3620674;
    /**
     * Number of digit cells an entry needs; addCellAt refuses cells once the pattern holds this
     * many, and handleTouchUp reports completion only when it is reached.
     */
    private int maxPatternSize = 4;
    private int cellDefaultValue;
    /**
     * Read from resources; it bounds every loop over cells and sizes the selection arrays, and it
     * must not exceed the 12 cells in Cell.cells or Cell.getCell throws.
     */
    private int cellCount;
    private Path path;
    private Rect invalidRect;
    int highlightTextColor;
    private DisplayMode displayMode;
    private boolean inputEnabled;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled;
    private boolean patternStarted;
    /**
     * Set by a touch up that finds a full pattern; the next touch down sees it and clears the
     * pattern, so digits accumulate across separate taps until then.
     */
    private boolean patternCompleted;
    private boolean inProgress;
    /**
     * Fraction of the cell width used in handleTouchMove to pad the dirty rectangle: radius =
     * cellWidth × 0.6 × 0.5, e.g. 60 px for a 200 px cell.
     */
    private float hitRadiusScale;
    private PatternListener patternListener;
    /**
     * Top-left of the grid, centered in the view by layoutCells.
     */
    private int gridLeft;
    private int gridTop;
    private Paint cellPaint;
    private Interpolator animInterpolator;
    private Paint textPaint;
    /**
     * Pointer position at the previous touch event; handleTouchMove compares new points to it to
     * decide whether to redraw.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Per-cell flags indexed by cell index: selected marks cells pressed in the current gesture
     * (digits and function keys), highlighted is cleared when a cell joins the pattern; onDraw
     * passes their OR to drawCell.
     */
    private boolean cellSelected[];
    private boolean cellHighlighted[];
    /**
     * Ordered digit cells entered so far; the same list object is handed to listeners, so they see
     * later changes.
     */
    private ArrayList<Cell> pattern;
    DisplayMetrics displayMetrics;
    private ActionButtonListener actionButtonListener;
    /**
     * Scratch rectangle reused by handleTouchMove to collect the area touched by one move event.
     */
    private Rect tempRect;
    private int textSize;
    private int textColor;
    private boolean inDIYMode;
    /**
     * Cell chosen in DIY mode and drawn with an outline; -1 means none.
     */
    private int diyCellIndex;
    /**
     * Cell under the finger at a DIY touch down; it becomes diyCellIndex only if the touch ends on
     * the same cell.
     */
    private int pendingDIYCell;
    private CellDIYClickListener cellDIYListener;

    public LockSecurityNumberColorPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        cellDefaultValue = context.getResources().getInteger(R.integer.default_cell_value);
        cellCount = context.getResources().getInteger(R.integer.cell_count);
        path = new Path();
        invalidRect = new Rect();

        // Capacity matches the pattern limit, so a full entry needs no growth.
        pattern = new ArrayList<>(maxPatternSize);
        cellSelected = new boolean[cellCount];
        cellHighlighted = new boolean[cellCount];

        displayMode = DisplayMode.Correct;
        inputEnabled = true;
        inStealthMode = false;
        tactileFeedbackEnabled = true;
        patternStarted = false;
        patternCompleted = false;
        inProgress = false;
        hitRadiusScale = 0.6f;
        animInterpolator = new DecelerateInterpolator();
        tempRect = new Rect();
        diyCellIndex = -1;
        pendingDIYCell = -1;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.keypad_text_size);
        textColor = context.getResources().getColor(R.color.keypad_text_black);
        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Only an initial value; drawCell sets color and alpha again for each layer it paints.
        cellPaint.setColor(defaultCellColor);

        // Kept for the dp-to-pixel conversions in drawCell and layoutCells.
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Decodes a drawable at its resource size; layoutCells uses it for the function-key icons on
     * every size change.
     */
    private Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(getContext().getResources(), resId);
    }

    /**
     * Scans cells in index order and returns the first whose full rectangle (hitTest scale 1.0)
     * contains the point. With availableOnly, a hit on a cell already selected in this gesture
     * returns null, so dragging back over a cell does not add it twice.
     */
    private Cell findCellAt(final float x, final float y, boolean availableOnly) {
        for (int i = 0; i < cellCount; i++) {
            Cell cell = Cell.getCell(i);
            if (cell.hitTest(x, y, 1.0f))
                return availableOnly && cellSelected[i] ? null : Cell.getCell(i);
        }
        return null;
    }

    /**
     * Static because the cells are shared by all instances; see Cell.recycleBitmaps.
     */
    public static void recycleCellBitmaps() {
        Cell.recycleBitmaps();
    }

    /**
     * Paints one cell into a fresh cellWidth × cellHeight ARGB bitmap, then copies that layer to
     * the canvas centered on the cell, so the scaled fill, text, cross and outline stay within the
     * cell's own box.
     */
    private void drawCell(final Canvas canvas, final int cell_index, boolean highlighted) {
        Cell cell = Cell.getCell(cell_index);
        int radiusX = Cell.cellWidth;
        int radiusY = Cell.cellHeight;
        final Bitmap bitmap = Bitmap.createBitmap(radiusX, radiusY,
                Bitmap.Config.ARGB_8888);
        final Canvas layerCanvas = new Canvas(bitmap);

        // The fill rectangle shrinks around the center by the press scale: for a 200 px cell at
        // scale 0.95, left = 200 × 0.05 / 2 = 5 and right = 200 × 1.95 / 2 = 195.
        float left = radiusX * (1.0f - cell.scale) / 2;
        float right = radiusX * (cell.scale + 1.0f) / 2;
        float top = radiusY * (1.0f - cell.scale) / 2;
        float bottom = radiusY * (cell.scale + 1.0f) / 2;


        // fades from 85% to full opacity as the cell scales from 0.95 back to 1.0
        int alpha =
                (int) (((1.0f - (1.0f - cell.scale) / 0.050000012f) * 0.14999998f + 0.85f) * 255.0f);

        // In DIY mode a diyCellColor square goes down first and shows through any transparent
        // parts of the fill, and the fill is drawn at its own color's alpha instead of the press
        // alpha.
        if (inDIYMode) {
            cellPaint.setColor(diyCellColor);
            layerCanvas.drawRect(left, top, right, bottom, cellPaint);
        }
        // A cell uses either its fill bitmap or its fill color; setCellColor and setCellBitmap
        // keep only one of them.
        if (cell.fillBitmap == null) {
            cellPaint.setColor(cell.fillColor);
            // setColor replaces the paint's alpha with the color's own, so the press alpha has to
            // be set after it.
            if (!inDIYMode) {
                cellPaint.setAlpha(alpha);
            }
            layerCanvas.drawRect(left, top, right, bottom, cellPaint);
        } else {
            // The bitmap is moved by the inset and then the whole transform is scaled about the
            // origin by cell.scale; at scale 1.0 the inset is 0 and the bitmap is drawn unchanged
            // at the layer's top-left.
            final Matrix matrix = new Matrix();
            matrix.postTranslate(left, top);
            matrix.postScale(cell.scale, cell.scale);
            if (!inDIYMode) {
                cellPaint.setAlpha(alpha);
            }
            layerCanvas.drawBitmap(cell.fillBitmap, matrix, cellPaint);
        }

        // Center of the layer; it is also the offset between the cell's center and the layer's
        // top-left when the layer is copied to the canvas.
        int middleX = radiusX / 2;
        int middleY = radiusY / 2;
        // DIY mode replaces the digit or icon with a white cross, and the chosen cell also gets a
        // translucent white outline inset 3.5 dp.
        if (inDIYMode) {
            if (cell.index == diyCellIndex) {
                float strokeBorderInset =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, displayMetrics);
                float strokeWidth =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, displayMetrics);

                // The outline needs stroke style, which is switched back to fill afterwards
                // because the same paint draws the fills of later cells.
                cellPaint.setStyle(Paint.Style.STROKE);
                cellPaint.setColor(0xffffffff);
                cellPaint.setAlpha(0x99);
                cellPaint.setStrokeWidth(strokeWidth);
                layerCanvas.drawRect(strokeBorderInset, strokeBorderInset,
                        radiusX - strokeBorderInset, radiusY - strokeBorderInset, cellPaint);

                cellPaint.setStyle(Paint.Style.FILL);
            }
            float crossStrokeWidth =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);
            float crossLineHalfLength =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, displayMetrics);
            cellPaint.setAlpha(0xff);
            cellPaint.setColor(0xffffffff);
            cellPaint.setStrokeWidth(crossStrokeWidth);
            layerCanvas.drawLine(middleX - crossLineHalfLength, middleY,
                    middleX + crossLineHalfLength, middleY, cellPaint);
            layerCanvas.drawLine(middleX, middleY - crossLineHalfLength,
                    middleX, middleY + crossLineHalfLength, cellPaint);
        } else {

            // Digit cells show srcTxt; function keys carry an icon bitmap instead, which
            // layoutCells sets only for cells 9 and 11.
            if (cell.iconBitmap == null) {
                textPaint.setColor(textColor);
                textPaint.setAlpha(alpha);
                // Text size follows the press scale, e.g. 0.95 × textSize at the bottom of a
                // press.
                textPaint.setTextSize(textSize * cell.scale);
                textPaint.setTextAlign(Paint.Align.CENTER);
                final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // Offset from the font's top and bottom metrics that moves the baseline below
                // middleY so the glyphs sit around the layer's vertical center.
                float textHeight =
                        (fontMetrics.bottom - fontMetrics.top - 6.0f) / 2 - fontMetrics.bottom;
                float textBaseline = middleY + textHeight;
                Logger.debug("LockSecurityNumberColorPhotoView", "drawCell drawText cell.srcTxt = " + cell.srcTxt);
                if (cell.srcTxt != null)
                    layerCanvas.drawText(cell.srcTxt, middleX, textBaseline, textPaint);
            } else {
                // Top-left corner comes from the icon size times the press scale, centered on the
                // layer.
                final int iconWidth = (int) (cell.iconBitmap.getWidth() * cell.scale);
                final int iconHeight = (int) (cell.iconBitmap.getHeight() * cell.scale);
                final int pX = middleX - iconWidth / 2;
                final int pY = middleY - iconHeight / 2;
                layerCanvas.drawBitmap(cell.iconBitmap, pX, pY, cellPaint);
            }
        }

        // Full alpha for the copy, since the press dimming is already painted into the layer.
        cellPaint.setAlpha(255);
        canvas.drawBitmap(bitmap, cell.centerX - middleX, cell.centerY
                - middleY, cellPaint);
    }

    /**
     * Starts a gesture. resetPattern runs first, so a pattern finished by the previous gesture is
     * cleared and all selection flags drop before this touch is tested.
     */
    private void handleTouchDown(final MotionEvent event) {
        inProgress = true;
        resetPattern();
        boolean patternModified = false;
        float touchX = event.getX();
        float touchY = event.getY();
        // In DIY mode the down only remembers the cell; nothing is selected or added until
        // handleTouchUp confirms it.
        if (inDIYMode) {
            Cell hitCell = findCellAt(touchX, touchY, false);
            if (hitCell != null) {
                pendingDIYCell = hitCell.getIndex();
            }
        } else {
            // availableOnly true here means a function key touched at down is marked selected and
            // animated, which handleTouchUp requires before running its action.
            Cell hitCell = addCellAt(touchX, touchY, true);
            // The size is 1 right after the first digit of an entry is added, or when a function
            // key is touched with one digit already entered; only a digit fires onPatternStart,
            // and only once per entry.
            if ((hitCell != null) && (pattern.size() == 1)) {
                displayMode = DisplayMode.Correct;
                if (!hitCell.functionKey && !patternStarted) {
                    notifyPatternStarted();
                    patternStarted = true;
                }
            } else {
                patternModified |= patternStarted;
            }
            // Redraws just the hit cell's box; the press animation invalidates the same box on
            // each frame.
            if (hitCell != null) {
                final float x = hitCell.centerX;
                final float y = hitCell.centerY;
                final float w = Cell.cellWidth / 2.0f;
                final float h = Cell.cellHeight / 2.0f;
                invalidate((int) (x - w), (int) (y - h), (int) (x + w), (int) (y + h));
            }
            // Stored for handleTouchMove's movement check.
            lastTouchX = touchX;
            lastTouchY = touchY;
        }
    }

    /**
     * Marks the cell selected so it cannot be added again in this gesture, notifies the listener
     * with the whole updated list, then starts the press animation.
     */
    private void addCellToPattern(final Cell newCell) {
        cellSelected[newCell.getIndex()] = true;
        cellHighlighted[newCell.getIndex()] = false;
        pattern.add(newCell);
        notifyPatternChanged();
        animateCellPress(newCell);
    }

    /**
     * Returns null when the pattern is full or no available cell is hit. A digit cell is appended;
     * a function key never is: with availableOnly false it is returned untouched, with true it is
     * also marked selected and pressed. The lookup is made with availableOnly true in both cases.
     */
    private Cell addCellAt(final float x, final float y, boolean availableOnly) {
        if (pattern.size() >= maxPatternSize) {
            return null;
        }
        Cell hitCell = findCellAt(x, y, true);
        if (hitCell != null) {
            if (!hitCell.functionKey) {
                addCellToPattern(hitCell);
                if (tactileFeedbackEnabled) {
                    // These flags make the device vibrate even when the view or system setting has
                    // haptics off, so tactileFeedbackEnabled is the only switch.
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                    | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
            } else {
                if (!availableOnly) {
                    return hitCell;
                } else {
                    cellSelected[hitCell.getIndex()] = true;
                    animateCellPress(hitCell);
                    if (tactileFeedbackEnabled) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                        | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    }
                }
            }
        }
        return hitCell;
    }

    /**
     * Places the 12 cells as a 3-column by 4-row grid centered in the view with 2.5 dp gaps.
     * Example: width 1080, cellWidth 300 and a 7 px gap give gridLeft = (1080 − (900 + 14)) / 2 =
     * 83, and cell 4's centerX = 83 + 1 × 307 + 150 = 540, the view's middle.
     */
    private void layoutCells(int width, int height) {
        int mCellsSpacing =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, displayMetrics);

        gridLeft = (width - (3 * Cell.cellWidth + 2 * mCellsSpacing)) / 2;
        gridTop = (height - (4 * Cell.cellHeight + 3 * mCellsSpacing)) / 2;

        // Cells 0–8 are digits 1–9 in rows of three; index i goes to column i % 3 and row i / 3.
        for (int i = 0; i < 9; i++) {
            Cell cellGrid = Cell.getCell(i);
            cellGrid.centerX =
                    (int) (gridLeft + (i % 3) * (Cell.cellWidth + mCellsSpacing) + Cell.cellWidth / 2.0f);
            cellGrid.centerY =
                    (int) (gridTop + (i / 3) * (Cell.cellHeight + mCellsSpacing) + Cell.cellHeight / 2.0f);
            cellGrid.spare2 = cellDefaultValue;
            cellGrid.spare3 = cellDefaultValue;
            cellGrid.srcTxt = "" + (i + 1);
            cellGrid.scale = 1.0f;
        }

        // The bottom row is back (cell 9, left), 0 (cell 10, middle) and delete (cell 11, right),
        // matching the row and column each Cell computes from its index.
        Cell cellGridZero = Cell.getCell(10);
        cellGridZero.centerX =
                (int) (gridLeft + (Cell.cellWidth + mCellsSpacing) + Cell.cellWidth / 2.0f);
        cellGridZero.centerY =
                (int) (gridTop + 3 * (Cell.cellHeight + mCellsSpacing) + Cell.cellHeight / 2.0f);
        cellGridZero.spare2 = cellDefaultValue;
        cellGridZero.spare3 = cellDefaultValue;
        cellGridZero.srcTxt = "0";
        cellGridZero.scale = 1.0f;

        Cell cellGridBack = Cell.getCell(9);
        cellGridBack.centerX = (int) (gridLeft + Cell.cellWidth / 2.0f);
        cellGridBack.centerY =
                (int) (gridTop + 3 * (Cell.cellHeight + mCellsSpacing) + Cell.cellHeight / 2.0f);
        // Icons are decoded again on every layout; functionKey keeps these two cells out of the
        // pattern.
        cellGridBack.iconBitmap = loadBitmap(R.drawable.keypad_back_diy);
        cellGridBack.functionKey = true;
        cellGridBack.scale = 1.0f;

        Cell cellGridDelete = Cell.getCell(11);
        cellGridDelete.centerX =
                (int) (gridLeft + 2 * (Cell.cellWidth + mCellsSpacing) + Cell.cellWidth / 2.0f);
        cellGridDelete.centerY =
                (int) (gridTop + 3 * (Cell.cellHeight + mCellsSpacing) + Cell.cellHeight / 2.0f);
        cellGridDelete.iconBitmap = loadBitmap(R.drawable.keypad_delete_diy);
        cellGridDelete.functionKey = true;
        cellGridDelete.scale = 1.0f;
    }

    /**
     * Ignored in DIY mode, where only down and up matter.
     */
    private void handleTouchMove(final MotionEvent event) {
        if (inDIYMode) {
            return;
        }
        // Android batches intermediate pointer positions into one move event; each historical
        // point is tested before the current one, so a fast swipe still enters every cell it
        // crossed.
        final int historySize = event.getHistorySize();
        float radius = (Cell.cellWidth * hitRadiusScale) * 0.5f;
        boolean invalidateNow = false;
        tempRect.setEmpty();
        for (int i = 0; i < historySize + 1; i++) {
            float x =
                    i < historySize ? event.getHistoricalX(i) : event.getX();
            float y =
                    i < historySize ? event.getHistoricalY(i) : event.getY();
            // With availableOnly false, a function key crossed while dragging is returned but not
            // selected, so its action cannot fire from a drag.
            Cell hitCell = addCellAt(x, y, false);
            final int patternSize = pattern.size();
            // Starts the pattern when the first digit arrives by dragging rather than at touch
            // down.
            if ((hitCell != null) && (patternSize == 1)) {
                if (!hitCell.functionKey) {
                    if (!patternStarted) {
                        notifyPatternStarted();
                        patternStarted = true;
                    }
                }
            }

            // Compared with the position from the previous event, not the previous historical
            // point, since lastTouchX is updated only after the loop.
            float dx = Math.abs(x - lastTouchX);
            float dy = Math.abs(y - lastTouchY);
            if ((dx > 0.0f) || (dy > 0.0f)) {
                invalidateNow = true;
            }

            // The dirty area spans from the last entered cell's center to this point, padded by
            // radius on each side, and grows to cover the whole box of a cell hit at this point;
            // each point's area is added to tempRect.
            if (this.patternStarted && (patternSize > 0)) {
                final Cell lastCell = pattern.get(patternSize - 1);
                float lastCX = lastCell.centerX;
                float lastCY = lastCell.centerY;
                float left = Math.min(lastCX, x) - radius;
                float right = Math.max(lastCX, x) + radius;
                float top = Math.min(lastCY, y) - radius;
                float bottom = Math.max(lastCY, y) + radius;
                if (hitCell != null) {
                    final float width = Cell.cellWidth * 0.5f;
                    final float height = Cell.cellHeight * 0.5f;
                    float hitCenterX = hitCell.centerX;
                    float hitCenterY = hitCell.centerY;
                    left = Math.min(hitCenterX - width, left);
                    right = Math.max(hitCenterX + width, right);
                    top = Math.min(hitCenterY - height, top);
                    bottom = Math.max(hitCenterY + height, bottom);
                }
                tempRect.union(Math.round(left), Math.round(top), Math
                        .round(right), Math.round(bottom));
            }
        }
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        // The previous event's area is included so whatever was drawn there is repainted;
        // invalidRect then keeps this event's area for the next move.
        if (invalidateNow) {
            invalidRect.union(tempRect);
            invalidate(invalidRect);
            invalidRect.set(tempRect);
        }
    }

    /**
     * Shrinks the cell from scale 1.0 to 0.95 over 200 ms; drawCell reads cell.scale, so each
     * frame invalidates the cell's box, widened by one pixel to cover truncation to int.
     */
    private void animateCellPress(final Cell cell) {
        final float centerX = cell.centerX;
        final float centerY = cell.centerY;
        final float w = Cell.cellWidth / 2.0f;
        final float h = Cell.cellHeight / 2.0f;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.95f);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new DecelerateInterpolator(3.0f));

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Forces full size at start in case an earlier animation left the cell smaller.
                cell.scale = 1.0f;
            }
        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cell.scale = (Float) animation.getAnimatedValue();
                invalidate((int) (centerX - w), (int) (centerY - h), (int) (centerX + w) + 1,
                        (int) (centerY + h) + 1);
            }
        });
        // Only one animator per cell is tracked; a running one is cancelled before this one
        // replaces it.
        if (cell.scaleAnimator != null && cell.scaleAnimator.isRunning()) {
            cell.scaleAnimator.cancel();
        }
        cell.scaleAnimator = valueAnimator;
        valueAnimator.start();
    }

    /**
     * Desired is 0 from the overridden suggested minimums, so UNSPECIFIED gives 0 while AT_MOST
     * and EXACTLY give the full spec size; under AT_MOST the max makes the view take all the space
     * it may use.
     */
    private int resolveMeasured(int measureSpec, int desired) {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.UNSPECIFIED:
                result = desired;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.max(specSize, desired);
                break;
            case View.MeasureSpec.EXACTLY:
            default:
                result = specSize;
        }
        return result;
    }

    /**
     * Passes the live pattern list, not a copy.
     */
    private void notifyPatternChanged() {
        if (patternListener != null) {
            patternListener.onPatternCellAdded(pattern);
        }
    }

    /**
     * Ends a gesture; ACTION_CANCEL arrives here too and is handled as an up at the event's
     * coordinates.
     */
    private void handleTouchUp(final MotionEvent event) {
        inProgress = false;
        if (inDIYMode) {
            // Without a DIY listener, or when the finger lifts on a different cell from where it
            // went down, the tap is dropped and no redraw is requested; on a match the cell
            // becomes the outlined one.
            if (cellDIYListener == null) {
                return;
            } else {
                Cell hitCell = findCellAt(event.getX(), event.getY(), false);
                if (hitCell == null || pendingDIYCell != hitCell.getIndex()) {
                    return;
                } else {
                    diyCellIndex = pendingDIYCell;
                    cellDIYListener.onDIYCellClick(diyCellIndex);
                }
            }
        } else {
            // Every cell selected during this gesture springs back; the flags stay set until the
            // next down's resetPattern.
            for (int i = 0; i < cellCount; i++) {
                Cell cell = Cell.getCell(i);
                if (cellSelected[i]) {
                    animateCellRelease(cell);
                }
            }
            if (actionButtonListener != null) {
                Cell hitCell = findCellAt(event.getX(), event.getY(), false);
                // A function key acts only if the finger lifts on it and it was selected, which
                // happens only when it was touched at down; a down on a digit and an up on delete
                // therefore does nothing.
                if (hitCell != null && hitCell.functionKey) {
                    if (hitCell.getIndex() == 9 && cellSelected[9]) {
                        // Back's release animation, started just above, is cancelled and its scale
                        // set straight to 1 before the listener runs.
                        if (hitCell.scaleAnimator != null && hitCell.scaleAnimator.isRunning()) {
                            hitCell.scaleAnimator.cancel();
                        }
                        hitCell.scaleAnimator = null;
                        hitCell.scale = 1;
                        actionButtonListener.onBackClick();
                    } else if (hitCell.getIndex() == 11 && cellSelected[11]) {
                        // onDeleteClick gets the live pattern list; the view itself removes
                        // nothing.
                        actionButtonListener.onDeleteClick(pattern);
                    }
                }
            }
            // Entries shorter than maxPatternSize stay open for further taps; this return also
            // skips the final invalidate.
            if (pattern.size() < maxPatternSize) {
                return;
            }
            // Marks the entry finished so the next touch down clears it, then reports it.
            patternStarted = false;
            patternCompleted = true;
            notifyPatternComplete();
        }
        invalidate();
    }

    /**
     * Grows the cell from 0.95 back to 1.0 over 200 ms, chained after any press animation still
     * running so the two do not both set cell.scale.
     */
    private void animateCellRelease(Cell cell) {
        final float centerX = cell.centerX;
        final float centerY = cell.centerY;
        final float w = Cell.cellWidth / 2.0f;
        final float h = Cell.cellHeight / 2.0f;

        final ValueAnimator valueAnimatorFall =
                ValueAnimator.ofFloat(0.95f, 1.0f);
        valueAnimatorFall.setDuration(200);
        valueAnimatorFall.setInterpolator(animInterpolator);

        valueAnimatorFall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cell.scale = (float) animation.getAnimatedValue();
                invalidate((int) (centerX - w), (int) (centerY - h), (int) (centerX + w) + 1,
                        (int) (centerY + h) + 1);
            }
        });
        if (cell.scaleAnimator != null && cell.scaleAnimator.isRunning()) {
            // A scale of exactly 1.0 means the press has not visibly started; both are replayed
            // back to back in a set, and setDuration on an AnimatorSet sets each child's duration,
            // so press and release take 100 ms each.
            if (cell.scale == 1.0f) {
                cell.scaleAnimator.cancel();
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(cell.scaleAnimator, valueAnimatorFall);
                animatorSet.setDuration(100);
                cell.scaleAnimator = animatorSet;
                animatorSet.start();
            } else {
                // let the press animation finish before releasing
                cell.scaleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Android also calls onAnimationEnd when an animator is cancelled, so the
                        // release still starts if the press is cut short by a later cancel.
                        cell.scaleAnimator = valueAnimatorFall;
                        valueAnimatorFall.start();
                    }
                });
            }
        } else {
            cell.scaleAnimator = valueAnimatorFall;
            valueAnimatorFall.start();
        }
    }

    private void notifyPatternStarted() {
        if (patternListener != null) patternListener.onPatternStart();
    }

    /**
     * Reports the same list object that later touches may change.
     */
    private void notifyPatternComplete() {
        if (patternListener != null) patternListener.onPatternDetected(pattern);
    }

    /**
     * A pattern is cleared only after it was completed; otherwise entered digits carry over to the
     * next gesture, so separate taps build one entry. Selection flags are always cleared,
     * highlight flags are left alone.
     */
    private void resetPattern() {
        if (patternCompleted) {
            pattern.clear();
            patternCompleted = false;
            patternStarted = false;
        }
        clearCellSelection();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private void clearCellSelection() {
        for (int i = 0; i < cellCount; i++) {
            cellSelected[i] = false;
        }
    }

    /**
     * Drops any fill bitmap so the color takes effect; cells are static, so every view instance
     * sees the change, and nothing is redrawn until the next invalidate.
     */
    public void setCellColor(int index, int color) {
        Cell.getCell(index).fillBitmap = null;
        Cell.getCell(index).fillColor = color;
    }

    /**
     * Fill color 0 is unused while the bitmap is non-null; a null bitmap leaves the cell filled
     * with color 0, which is transparent.
     */
    public void setCellBitmap(int index, Bitmap bm) {
        Cell.getCell(index).fillBitmap = bm;
        Cell.getCell(index).fillColor = 0;
    }

    /**
     * Copies the given cells into the pattern and selects exactly them, which drives the
     * highlighted argument in onDraw; setDisplayMode with Animate then clears the selection again
     * and needs a non-empty list.
     */
    public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
        this.pattern.clear();
        this.pattern.addAll(pattern);
        clearCellSelection();
        for (Cell cell : pattern) {
            cellSelected[cell.getIndex()] = true;
        }
        setDisplayMode(displayMode);
    }

    /**
     * Zero minimums make onMeasure size the view purely from its parent's spec.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The OR of both flags per cell is what drawCell receives as highlighted.
        final boolean[] cellSelected = this.cellSelected;
        final boolean[] cellHighlighted = this.cellHighlighted;
        path.rewind();
        for (int i = 0; i < cellCount; i++) {
            drawCell(canvas, i, cellSelected[i] | cellHighlighted[i]);
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Hover events are mapped to touch only while explore-by-touch is on, so it can enter
        // digits; a mouse or stylus hovering enters nothing. The original action is restored
        // before the event reaches super.
        if (!((AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE))
                .isTouchExplorationEnabled()) {
            return super.onHoverEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_HOVER_ENTER:
                event.setAction(MotionEvent.ACTION_DOWN);
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                event.setAction(MotionEvent.ACTION_MOVE);
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                event.setAction(MotionEvent.ACTION_UP);
                break;
        }
        onTouchEvent(event);
        event.setAction(action);
        return super.onHoverEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minimumWidth =
                getSuggestedMinimumWidth();
        final int minimumHeight =
                getSuggestedMinimumHeight();
        int viewWidth =
                resolveMeasured(widthMeasureSpec, minimumWidth);
        int viewHeight =
                resolveMeasured(heightMeasureSpec, minimumHeight);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * The cast assumes the state came from onSaveInstanceState below. setPattern runs with Correct
     * first, so a saved Animate mode cannot throw on an empty pattern; the saved ordinal is then
     * assigned directly, so reordering DisplayMode constants changes what comes back.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setPattern(DisplayMode.Correct,
                PatternUtils.stringToPattern(ss.getSerializedPattern()));
        displayMode = DisplayMode.values()[ss.getDisplayMode()];
        inputEnabled = ss.isInputEnabled();
        inStealthMode = ss.isInStealthMode();
        tactileFeedbackEnabled = ss.isTactileFeedbackEnabled();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The pattern is saved in PatternUtils' string form and the display mode as its ordinal.
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, PatternUtils.patternToString(pattern),
                displayMode.ordinal(), inputEnabled, inStealthMode,
                tactileFeedbackEnabled);
    }

    /**
     * Cells get positions only here, so touches and drawing before the first size change use
     * whatever positions the shared cells last had, which are 0 in a fresh process.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutCells(w, h);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false when input or the view is disabled leaves the event unconsumed, so no
        // gesture starts.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        // Only these actions are matched; any other, such as a second finger going down, is not
        // consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleTouchUp(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                return true;
        }
        return false;
    }

    /**
     * Comma-separated entries: first char is the cell letter ('a' = cell 0), second is
     * 'c' for a color value, anything else for a Base64-encoded bitmap.
     */
    public void setCellBg(String cellBg) {
        // Null or empty input recycles every cell's fill and icon bitmaps and resets fills to
        // defaultCellColor; icons return only at the next layoutCells.
        if (TextUtils.isEmpty(cellBg)) {
            recycleCellBitmaps();
        } else {
            final String[] content = cellBg.split(",");
            for (String item : content) {
                // Letters a–l map to cells 0–11; any other first character indexes outside
                // Cell.cells and throws, as does an entry shorter than two characters. Example:
                // "ec255" fills cell 4 (digit 5) with color 255.
                int index = item.charAt(0) - 'a';
                char type = item.charAt(1);
                String value = item.substring(2);
                if ('c' == type) {
                    // A value that is not a decimal int throws NumberFormatException, which is not
                    // caught here.
                    setCellColor(index, Integer.parseInt(value));
                } else {
                    try {
                        // Flag 0 is Base64.DEFAULT. Failures are only printed; BitmapFactory
                        // returns null for bytes it cannot decode, which clears the cell's bitmap.
                        byte[] bytes = Base64.decode(value.getBytes(), 0);
                        setCellBitmap(index, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Animate needs at least one entered cell, else IllegalStateException; it moves lastTouch to
     * the first cell's center and clears the selection flags. Every mode triggers a full redraw.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        if (displayMode == DisplayMode.Animate) {
            if (pattern.size() == 0) {
                throw new IllegalStateException("you must have a pattern to "
                        + "animate if you want to set the display mode to animate");
            }
            Cell cellGrid = pattern.get(0);
            lastTouchX = cellGrid.centerX;
            lastTouchY = cellGrid.centerY;
            clearCellSelection();
        }
        invalidate();
    }

    public void setHighlightTextColor(int mHighlightTextColor) {
        this.highlightTextColor = mHighlightTextColor;
    }

    /**
     * Clears the chosen DIY cell so no outline shows until a new tap; no redraw is requested.
     */
    public void setInDIYMode(boolean mode) {
        inDIYMode = mode;
        diyCellIndex = -1;
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
    }

    public void setOnActionButtonClickListener(ActionButtonListener mActionButtonListener) {
        this.actionButtonListener = mActionButtonListener;
    }

    public void setOnCellDIYClickListener(CellDIYClickListener mCellDIYListener) {
        this.cellDIYListener = mCellDIYListener;
    }

    public void setOnPatternListener(PatternListener patternListener) {
        this.patternListener = patternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * colors needs at least four rows: rows 0–2, three entries each, go to cells 0–8 in reading
     * order, e.g. colors[1][2] to cell 5 (digit 6), and colors[3][1] to cell 10 (digit 0); back
     * and delete get none. themeAlpha keeps each color's alpha channel.
     */
    public void setThemeColors(int[][] colors) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                Cell cell = Cell.getCell(i * 3 + j);
                cell.themeColor = colors[i][j];
                cell.themeAlpha = Color.alpha(cell.themeColor);
            }
        }
        Cell cell = Cell.getCell(10);
        cell.themeColor = colors[3][1];
        cell.themeAlpha = Color.alpha(cell.themeColor);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    /**
     * Restored by ordinal in onRestoreInstanceState, so the order of the constants matters.
     */
    public enum DisplayMode {
        Correct,
        Animate,
        Wrong
    }

    /**
     * onBackClick runs when back is pressed and released in one gesture; onDeleteClick likewise
     * for delete, with the live pattern list.
     */
    public interface ActionButtonListener {
        void onBackClick();

        <T extends PatternCell> void onDeleteClick(List<T> patternInput);
    }

    /**
     * Receives the index of a cell pressed and released on the same spot in DIY mode.
     */
    public interface CellDIYClickListener {
        void onDIYCellClick(int cellIndex);
    }

    /**
     * Fields are written to and read from the parcel in the same order: pattern string,
     * display-mode ordinal, then three booleans boxed with writeValue.
     */
    private static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Creator<SavedState>() {

                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        private final String mSerializedPattern;
        private final int mDisplayMode;
        private final boolean mInputEnabled;
        private final boolean mInStealthMode;
        private final boolean mTactileFeedbackEnabled;

        private SavedState(Parcel in) {
            super(in);
            mSerializedPattern = in.readString();
            mDisplayMode = in.readInt();
            // readValue returns the boxed Boolean that writeValue wrote, so these casts depend on
            // the read order matching writeToParcel.
            mInputEnabled = (Boolean) in.readValue(null);
            mInStealthMode = (Boolean) in.readValue(null);
            mTactileFeedbackEnabled = (Boolean) in.readValue(null);
        }

        private SavedState(Parcelable superState, String serializedPattern,
                           int displayMode, boolean inputEnabled, boolean inStealthMode,
                           boolean tactileFeedbackEnabled) {
            super(superState);
            mSerializedPattern = serializedPattern;
            mDisplayMode = displayMode;
            mInputEnabled = inputEnabled;
            mInStealthMode = inStealthMode;
            mTactileFeedbackEnabled = tactileFeedbackEnabled;
        }

        public int getDisplayMode() {
            return mDisplayMode;
        }

        public String getSerializedPattern() {
            return mSerializedPattern;
        }

        public boolean isInStealthMode() {
            return mInStealthMode;
        }

        public boolean isInputEnabled() {
            return mInputEnabled;
        }

        public boolean isTactileFeedbackEnabled() {
            return mTactileFeedbackEnabled;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(mSerializedPattern);
            dest.writeInt(mDisplayMode);
            dest.writeValue(mInputEnabled);
            dest.writeValue(mInStealthMode);
            dest.writeValue(mTactileFeedbackEnabled);
        }
    }

    /**
     * Twelve Cell objects exist for the life of the process, created in the static block and
     * shared by every view; the index fixes row and column, while position, fill, icon, scale and
     * animators are set by the view.
     */
    public static class Cell extends PatternCell {

        /**
         * One size in pixels for all cells, used for layout, hit testing and the drawing layer.
         */
        static int cellWidth;
        static int cellHeight;
        static Cell[] cells = new Cell[12];

        static {
            for (int i = 0; i < 12; i++)
                cells[i] = new Cell(i);
        }

        int themeColor;
        int themeAlpha;
        float spare2;
        float spare3;
        int spare1;
        float spare4;
        /**
         * The single animator tracked per cell; press and release both replace it, cancelling or
         * chaining the previous one.
         */
        Animator scaleAnimator;
        Animator releaseAnimator;
        /**
         * Press scale, 1.0 at rest down to 0.95 fully pressed; drawCell shrinks and fades the cell
         * by it.
         */
        float scale;
        int fillColor;
        Bitmap fillBitmap;
        String srcTxt;
        Bitmap iconBitmap;
        /**
         * True for back and delete; such cells are never added to the pattern.
         */
        boolean functionKey;
        int index;
        int row;
        int column;
        int centerX;
        int centerY;

        /**
         * Row and column follow the 3-wide grid, so cell 10 is row 3, column 1.
         */
        private Cell(int index) {
            this.index = index;
            this.row = index / 3;
            this.column = index % 3;
        }

        /**
         * Index must be 0–11.
         */
        public static synchronized Cell getCell(int index) {
            return cells[index];
        }

        /**
         * Frees the fill and icon bitmaps of all twelve cells, resets fills to the default color,
         * and cancels and drops animators; layoutCells must run again to restore the icons.
         */
        public static void recycleBitmaps() {
            for (int i = 0; i < 12; i++) {
                Cell cell = cells[i];
                if (cell.fillBitmap != null) {
                    cell.fillBitmap.recycle();
                    cell.fillBitmap = null;
                }
                if (cell.iconBitmap != null) {
                    cell.iconBitmap.recycle();
                    cell.iconBitmap = null;
                }
                cell.fillColor = LockSecurityNumberColorPhotoView.defaultCellColor;
                if (cell.scaleAnimator != null && cell.scaleAnimator.isRunning()) {
                    cell.scaleAnimator.cancel();
                }
                if (cell.releaseAnimator != null && cell.releaseAnimator.isRunning()) {
                    cell.releaseAnimator.cancel();
                }
                cell.scaleAnimator = null;
                cell.releaseAnimator = null;
            }
        }

        @Override
        public int getRow() {
            return row;
        }

        /**
         * cellWidth / 2 is integer division before scaling: a 101 px cell gives a half-width of
         * 50, so the test accepts x within 50 px of the center.
         */
        public boolean hitTest(float x, float y, float scale) {
            return (Math.abs(x - this.centerX) <= cellWidth / 2 * scale)
                    && (Math.abs(y - this.centerY) <= cellHeight / 2 * scale);
        }

        @Override
        public int getColumn() {
            return column;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",column=" + column + ")";
        }
    }
}
