/*
 * Gives every theme its drawing, scaling and sound behaviour, so subclasses only fill the
 * protected resource ids, colours, name and background list in their constructors. loadResources
 * decodes the player and background bitmaps and builds the paints. updateCurrentScaleFactor then
 * replaces the scaled bitmaps that drawImage and drawBackground paint, and releaseResources
 * recycles the bitmaps and drops the paints. Grid and selection drawing therefore needs a call to
 * loadResources first, with no releaseResources after it. One background resource is picked at
 * random from the list and kept until updateBackground picks another.
 */
package com.solsadex.android.tictactoe.themes;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.solsadex.android.tictactoe.core.TicTacToe;
import com.solsadex.android.tictactoe.ui.TicTacToeConstants;
import com.solsadex.android.utils.misc.SoundManager;

public abstract class AbstractTheme implements TicTacToeTheme{

    /**
     * Null means the theme has no sound; loadResources and playMoveSound then both skip
     * SoundManager.
     */
    protected Integer clickSoundId;
    protected int player1ImageId;
    protected int player2ImageId;
    protected int lineColorMain;
    protected int lineColorSecondary;
    protected int backgroundColor;
    protected int themeButtonId;
    protected int selectionColorMain;
    protected int selectionColorSecondary;
    protected String themeName;
    protected int[] backgroundsIds;

    private Bitmap pl1_image;
    private Bitmap pl1_image_scaled;
    private Bitmap pl2_image;
    private Bitmap pl2_image_scaled;
    private Bitmap background;
    private Bitmap background_scaled;
    /**
     * The chosen background resource; releaseResources leaves it set, so a later loadResources
     * decodes the same background instead of picking a new one.
     */
    private Integer backgroundId;
    private Paint linePaintMain;
    private Paint linePaintSecondary;
    private Paint selectionPaintMain;
    private Paint selectionPaintSecondary;
    private Paint backgroundPaint;

    @Override
    public void loadResources(Activity activity) {

        pl1_image = BitmapFactory.decodeResource(activity.getResources(),
                player1ImageId);
        pl2_image = BitmapFactory.decodeResource(activity.getResources(),
                player2ImageId);
        // Until updateCurrentScaleFactor runs, the scaled fields refer to the same unscaled
        // bitmaps.
        pl1_image_scaled = pl1_image;
        pl2_image_scaled = pl2_image;

        linePaintMain = initPaint(lineColorMain);
        linePaintSecondary = initPaint(lineColorSecondary);

        selectionPaintMain = initPaint(selectionColorMain);
        selectionPaintSecondary = initPaint(selectionColorSecondary);

        backgroundPaint = initPaint(backgroundColor);

        // Picks a background only on the first load; when the theme has no background list the id
        // stays null, no background bitmap is decoded, and drawBackground fills the canvas with
        // backgroundColor instead.
        if (backgroundId == null) {
            backgroundId = getRandomBackground();
        }
        if (backgroundId != null) {
            background = BitmapFactory.decodeResource(activity.getResources(),
                    backgroundId);
            background_scaled = background;
        }

        if (clickSoundId!=null) {
            SoundManager.init(activity);
            SoundManager.prepareSound(activity, clickSoundId);
        }

    }

    @Override
    public void releaseResources() {
        recycleBitmap(pl1_image);
        recycleBitmap(pl1_image_scaled);
        recycleBitmap(pl2_image);
        recycleBitmap(pl2_image_scaled);
        recycleBitmap(background);
        recycleBitmap(background_scaled);

        pl1_image = null;
        pl1_image_scaled = null;
        pl2_image = null;
        pl2_image_scaled = null;
        background = null;
        background_scaled = null;

        linePaintMain = null;
        linePaintSecondary = null;
        selectionPaintMain = null;
        selectionPaintSecondary = null;
        backgroundPaint = null;
        SoundManager.cleanup();
    }

    @Override
    public int getThemeButtonId() {
        return themeButtonId;
    }

    @Override
    public String getName() {
        return themeName;
    }

    private Paint initPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Override
    public void drawBackground(Canvas canvas, TicTacToe game) {
        // backgroundPaint is rebuilt here because releaseResources nulls it, so a draw after
        // release still gets a solid fill.
        if (background_scaled == null) {
            if (backgroundPaint == null) {
                backgroundPaint = initPaint(backgroundColor);
            }
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), backgroundPaint);
        } else {
            canvas.drawBitmap(background_scaled, 0, 0, null);
        }
    }

    protected Integer getRandomBackground() {
        Integer backgroundId;
        if (backgroundsIds!=null && backgroundsIds.length > 0) {
            // Math.random is below 1, so the index stays within the array: with 10 ids, 0.97 gives
            // 9.7, floored to 9.
            int index = (int) Math.floor(Math.random() * backgroundsIds.length);
            backgroundId = backgroundsIds[index];
        } else {
            backgroundId = null;
        }
        return backgroundId;
    }

    @Override
    public void updateBackground(Resources resources, float mScaleFactor, View parentView) {
        // Draws a new random id on every call; the new bitmap reaches the screen only through
        // background_scaled, which updateCurrentScaleFactor rebuilds here at the given scale.
        backgroundId = getRandomBackground();
        if (backgroundId != null) {
            background = BitmapFactory.decodeResource(resources,
                    backgroundId);
            updateCurrentScaleFactor(mScaleFactor, parentView);
        }
    }

    @Override
    public void drawImage(String playerOnTurn, int x, int y, Canvas canvas, TicTacToe ticTacToeGame) {
        Bitmap playerImage = getScaledImageByPlayerID(playerOnTurn, ticTacToeGame);
        if (playerImage!=null) {
            // Offsets by half the image size so the image is centred on (x, y): a 36-pixel image
            // at x = 100 starts at 82.
            canvas.drawBitmap(playerImage,
                    x - playerImage.getWidth() / 2, y - playerImage.getHeight() / 2, null);
        }
    }

    @Override
    public void updateCurrentScaleFactor(float mScaleFactor, View parentView) {
        // Player images target IMAGE_DEFAULT_WIDTH x IMAGE_DEFAULT_HEIGHT (18x18) times the factor.
        // The background targets the view size divided by the factor, so it ends up view-sized:
        // 800 / 2 * 2 = 800.
        pl1_image_scaled = scaleImage(pl1_image, mScaleFactor, TicTacToeConstants.IMAGE_DEFAULT_WIDTH, TicTacToeConstants.IMAGE_DEFAULT_HEIGHT);
        pl2_image_scaled = scaleImage(pl2_image, mScaleFactor, TicTacToeConstants.IMAGE_DEFAULT_WIDTH, TicTacToeConstants.IMAGE_DEFAULT_HEIGHT);
        background_scaled = scaleImage(background, mScaleFactor, (int) (parentView.getWidth() / mScaleFactor),
                (int) (parentView.getHeight() / mScaleFactor));
    }

    /**
     * Localizes the images to be drawn by the player ID
     * @param playerID The ID of the player
     * @return The image from the currently loaded bitmaps for ths current player
     */
    private Bitmap getScaledImageByPlayerID(String playerID, TicTacToe ticTacToeGame) {
        Bitmap image = null;
        // The human player gets the player-one image and any other non-null name gets the
        // player-two image; a null name draws nothing.
        if (playerID!=null) {
            if (playerID.equals(TicTacToe.HUMAN_PLAYER_NAME)) {
                image = pl1_image_scaled;
            } else {
                image = pl2_image_scaled;
            }
        }
        return image;
    }

    /**
     * Returns a new bitmap for a non-null source and null otherwise, so scaling before
     * loadResources or after releaseResources leaves the scaled fields null and drawing falls back
     * to no image or a solid background.
     */
    private Bitmap scaleImage(Bitmap sourceImage, float mScaleFactor, int defaultWidth, int defaultHeight) {
        Bitmap result;
        if (sourceImage != null) {
            //Scale down for the zooming out purposes
            int newWidth = (int) (defaultWidth * mScaleFactor);
            int newHeight = (int) (defaultHeight * mScaleFactor);
            // Sizes that truncate to 0 (18 * 0.05 = 0.9 becomes 0) fall back to the image default.
            // createScaledBitmap rejects non-positive sizes.
            if (newWidth <= 0) newWidth = TicTacToeConstants.IMAGE_DEFAULT_WIDTH;
            if (newHeight <= 0) newHeight = TicTacToeConstants.IMAGE_DEFAULT_HEIGHT;
            result = Bitmap.createScaledBitmap(sourceImage, newWidth, newHeight,
                    false);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public void playMoveSound() {
        // The sound itself was prepared in loadResources.
        if (clickSoundId!=null) {
            SoundManager.playSound(clickSoundId);
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap!=null) {
            bitmap.recycle();
        }
    }

    @Override
    public void drawGridLine(int x1, int y1, int x2, int y2, Canvas canvas) {
        drawLine(x1, y1, x2, y2, linePaintMain, linePaintSecondary, canvas);
    }

    @Override
    public void drawSelectionLine(int x1, int y1, int x2, int y2, Canvas canvas) {
        drawLine(x1, y1, x2, y2, selectionPaintMain, selectionPaintSecondary, canvas);
    }

    /**
     * The two secondary-paint strokes are drawn first, at offsets 3 and 2, and the two main
     * strokes at offsets 1 and 0 are painted over them; e.g. a vertical line at x = 50 is stroked
     * at x = 53, 52, 51 and 50, each also shifted down by the same amount.
     */
    private void drawLine(int x1, int y1, int x2, int y2,
                              Paint mainPaint, Paint secondaryPaint, Canvas canvas) {
        int a;
        // a is 1 only for vertical lines, so their shadow shifts right as well as down; other
        // lines shift only down.
        if (x1==x2) a=1; else a=0;

        //Draw the actual element of the grid. Try to emulate shadow
        canvas.drawLine(x1 + 3*a, y1 + 3, x2 + 3*a, y2 + 3, secondaryPaint);
        canvas.drawLine(x1 + 2*a, y1 + 2, x2 + 2*a, y2 + 2, secondaryPaint);
        canvas.drawLine(x1 + 1*a, y1 + 1, x2 + 1*a, y2 + 1, mainPaint);
        canvas.drawLine(x1, y1, x2, y2, mainPaint);
    }

}
