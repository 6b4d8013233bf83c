/*
 * Paints a football pitch into a bitmap whose width is the screen width passed in and whose height
 * is that width times FIELD. getFieldBitmap first fills alternating green stripes and lays the
 * scaled rough drawable over them. It then strokes the white markings: outer border, halfway line,
 * centre circle and spot, both penalty areas with spots, both goal areas, the two penalty arcs and
 * the four corner arcs. All positions come from the view-size getters, the static proportion
 * constants (fractions of the width) and the static fieldPadding offset between each bitmap edge
 * and the border line.
 */
package de.valterio.fanclub.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.valterio.fanclub.R;

public class DfbFootballFieldHelper
{
    private Context context = null;

    private int screenWidth = 0;

    /**
     * Number of horizontal stripes. Each is viewHeight / fieldLines tall, about 1606.8 / 14 ≈
     * 114.8 px for a 1080 px wide view.
     */
    public static int fieldLines = 14; // total number of field lines

    /**
     * Distance in pixels from each bitmap edge to the border line. It is static and public, so
     * changing it alters every instance.
     */
    public static int fieldPadding = 10; // padding of white field border

    public DfbFootballFieldHelper( Context context, int screenWidth )
    {
        this.context = context;
        this.screenWidth = screenWidth;
    }

    // proportions relative to field width

    // field proportion
    public static float FIELD = 1.4878049f;

    // eckstoßpunkt
    public static float ECKE = 0.04867f;

    // elfmeterpunkt
    public static float ELFMETER = 0.1467f;

    // breite strafraum
    public static float STRAFRAUM_W = 0.5376f;

    // höhe strafraum
    public static float STRAFRAUM_H = 0.22f;

    // breite tor
    public static float TORRAUM_W = 0.244267f;

    // höhe tor
    public static float TORRAUM_H = 0.07333f;

    /**
     * Returns the padding (the band of white)
     *
     * @return the padding
     */
    public int getFieldPadding()
    {
        return fieldPadding;
    }

    /**
     * Returns the height of the field
     *
     * @return the height
     */
    public float getFieldHeight()
    {
        // Serves as the y coordinate of the bottom border line. With a 1080 px width it is 1606.83
        // - 10 = 1596.83.
        return getViewHeight() - fieldPadding;
    }

    /**
     * Returns the width of the field
     *
     * @return the width
     */
    public float getFieldWidth()
    {
        // Serves as the x coordinate of the right border line, e.g. 1080 - 10 = 1070. It is also
        // the base for the goal-area sizes.
        return getViewWidth() - fieldPadding;
    }

    /**
     * Returns the view height
     *
     * @return the height
     */
    public float getViewHeight()
    {
        // Height follows from the width alone: 1080 * 1.4878049 ≈ 1606.83.
        return getViewWidth() * FIELD;
    }

    /**
     * Returns the view width
     *
     * @return the width
     */
    public float getViewWidth()
    {
        // Returns the screenWidth given to the constructor; nothing here measures an actual view.
        return screenWidth;
    }

    /**
     * Draws a football field into a bitmap
     */
    public Bitmap getFieldBitmap()
    {
        // The casts truncate, so a 1080 px width gives a 1080x1606 bitmap. RGB_565 has no alpha
        // channel, so the result is opaque.
        Bitmap backgroundBitmap = Bitmap.createBitmap( ( int ) getViewWidth(), ( int ) getViewHeight(),
                Bitmap.Config.RGB_565 );

        Canvas canvas = new Canvas( backgroundBitmap );

        // paints
        Paint paintGreenBright = new Paint();
        paintGreenBright.setColor( context.getResources().getColor( R.color.football_field_green_light ) );
        Paint paintGreenDark = new Paint();
        paintGreenDark.setColor( context.getResources().getColor( R.color.football_field_green_dark ) );
        Paint paintField = new Paint();
        paintField.setColor( Color.WHITE );
        paintField.setStyle( Paint.Style.STROKE );
        paintField.setDither( true );
        paintField.setAntiAlias( true );
        // A 4 px stroke extends 2 px to each side of its path. The border and box lines below are
        // shifted or lengthened by half the stroke width so that each line lands on the intended
        // side of an edge or closes a corner.
        paintField.setStrokeWidth( 4 );
        Paint paintField2 = new Paint();
        paintField2.setColor( Color.WHITE );
        paintField2.setStyle( Paint.Style.FILL );
        paintField2.setAntiAlias( true );
        paintField2.setDither( true );

        // draw background
        canvas.drawRect( new RectF( 0, 0, getViewWidth(), getFieldHeight() ), paintGreenBright );

        // draw stripes
        for ( int i = 0; i < fieldLines; i++ )
        {
            // The stripe start is truncated to whole pixels while the height stays fractional, so
            // neighbouring stripes overlap by under a pixel and leave no gaps. For example, stripe
            // 1 starts at 114 rather than 114.77.
            float ystart = ( int ) ( ( getViewHeight() / fieldLines ) * i );

            // Even stripes are dark and odd ones bright, so the top stripe is dark.
            if ( i % 2 == 0 )
            {
                canvas.drawRect(
                        new RectF( 0, ystart, getViewWidth(), ystart + getViewHeight() / fieldLines ),
                        paintGreenDark );
            }
            else
            {
                canvas.drawRect(
                        new RectF( 0, ystart, getViewWidth(), ystart + getViewHeight() / fieldLines ),
                        paintGreenBright );
            }
        }

        Drawable section = context.getResources().getDrawable( R.drawable.rough );

        // The cast requires R.drawable.rough to resolve to a BitmapDrawable.
        Bitmap scaledSection = ( ( BitmapDrawable ) section ).getBitmap();
        // draw bitmap
        Bitmap scaledBg = Bitmap.createScaledBitmap( scaledSection, ( int ) getViewWidth(),
                ( int ) getViewHeight(), false );
        // Scaled without filtering to the full view size and drawn over the stripes, which stay
        // visible only where this image is transparent.
        canvas.drawBitmap( scaledBg, 0, 0, null );

        // draw field

        // draw border field
        canvas.drawLine(
                fieldPadding,
                fieldPadding + paintField.getStrokeWidth() / 2,
                getFieldWidth(),
                fieldPadding + paintField.getStrokeWidth() / 2,
                paintField );

        // The top line sits at y = fieldPadding + 2 and this bottom line at fieldHeight - 2. The
        // side lines sit likewise at fieldPadding + 2 and fieldWidth - 2. Each 4 px stroke
        // therefore lies inside the rectangle from (fieldPadding, fieldPadding) to (fieldWidth,
        // fieldHeight).
        canvas.drawLine(
                fieldPadding,
                getFieldHeight() - paintField.getStrokeWidth() / 2,
                getFieldWidth(),
                getFieldHeight() - paintField.getStrokeWidth() / 2,
                paintField );

        canvas.drawLine(
                fieldPadding + paintField.getStrokeWidth() / 2,
                fieldPadding,
                fieldPadding + paintField.getStrokeWidth() / 2,
                getFieldHeight(),
                paintField );

        canvas.drawLine(
                getFieldWidth() - paintField.getStrokeWidth() / 2,
                fieldPadding,
                getFieldWidth() - paintField.getStrokeWidth() / 2,
                getFieldHeight(),
                paintField );

        // draw middle line
        canvas.drawLine(
                fieldPadding,
                getViewHeight() / 2,
                getViewWidth() - fieldPadding,
                getViewHeight() / 2,
                paintField );

        // draw middle circle
        canvas.drawCircle( getViewWidth() / 2, getViewHeight() / 2,
                getViewWidth() * 0.122f, paintField );

        // draw middle point
        canvas.drawCircle( getViewWidth() / 2, getViewHeight() / 2, 8,
                paintField2 );

        // Penalty-area width and depth and the penalty-spot distance, all fractions of the view
        // width. For 1080 px they are 580.6, 237.6 and 158.4. The box is centred, so its left side
        // sits at 540 - 290.3 = 249.7.
        float strafraumBreite = ( getViewWidth() * STRAFRAUM_W );
        float strafraumHoehe = ( getViewWidth() * STRAFRAUM_H );
        float strafraumBrokenHoehe = ( getViewWidth() * ELFMETER );

        // draw lower (begin) penalty
        canvas.drawLine(
                ( getViewWidth() / 2 ) - strafraumBreite / 2,
                getFieldHeight(),
                ( getViewWidth() / 2 ) - strafraumBreite / 2,
                ( getFieldHeight() - strafraumHoehe ) + fieldPadding,
                paintField );

        // Right side: the left side plus the full box width, which mirrors it about the centre
        // line.
        canvas.drawLine(
                ( getViewWidth() / 2 ) - strafraumBreite / 2 + strafraumBreite,
                getFieldHeight(),
                ( getViewWidth() / 2 ) - strafraumBreite / 2 + strafraumBreite,
                ( getFieldHeight() - strafraumHoehe ) + fieldPadding,
                paintField );

        // The front line is extended by half a stroke at each end so it covers the corners where
        // it meets the side lines. For 1080 px this line lies at 1596.83 - 237.6 + 10 ≈ 1369.2,
        // and the lower spot below it at 1596.83 - 158.4 + 10 ≈ 1448.4.
        canvas.drawLine(
                ( getViewWidth() / 2 ) - strafraumBreite / 2 - paintField.getStrokeWidth() / 2,
                ( getFieldHeight() - strafraumHoehe ) + fieldPadding,
                ( getViewWidth() / 2 ) - strafraumBreite / 2 + strafraumBreite + paintField.getStrokeWidth() / 2,
                ( getFieldHeight() - strafraumHoehe ) + fieldPadding,
                paintField );

        // draw lower penalty spot
        canvas.drawCircle( getViewWidth() / 2,
                ( getFieldHeight() - strafraumBrokenHoehe ) + fieldPadding, 8,
                paintField2 );

        // draw higher (end) penalty
        canvas.drawLine(
                ( getViewWidth() / 2 ) - strafraumBreite / 2,
                fieldPadding,
                ( getViewWidth() / 2 ) - strafraumBreite / 2,
                strafraumHoehe,
                paintField );

        // Upper box: the sides run from fieldPadding down to y = strafraumHoehe (237.6 for 1080
        // px), where the front line closes them. The upper spot is drawn at y = 158.4.
        canvas.drawLine(
                ( getViewWidth() / 2 ) - strafraumBreite / 2 + strafraumBreite,
                fieldPadding,
                ( getViewWidth() / 2 ) - strafraumBreite / 2 + strafraumBreite,
                strafraumHoehe,
                paintField );

        canvas.drawLine(
                ( getViewWidth() / 2 ) - strafraumBreite / 2 - paintField.getStrokeWidth() / 2,
                strafraumHoehe,
                ( getViewWidth() / 2 ) - strafraumBreite / 2 + strafraumBreite + paintField.getStrokeWidth() / 2,
                strafraumHoehe,
                paintField );

        canvas.drawCircle( getViewWidth() / 2, strafraumBrokenHoehe, 8,
                paintField2 );

        // draw torraum 3 lines  ( | ---- | )
        // draw bottom goal
        float torraumBreite = ( getFieldWidth() * TORRAUM_W );
        // Goal-area sizes scale with getFieldWidth: 1070 * 0.244267 ≈ 261.4 wide and 1070 *
        // 0.07333 ≈ 78.5 deep. The area is centred, so its left side is at (1080 - 261.4) / 2 ≈
        // 409.3.
        float torraumHoehe = ( getFieldWidth() * TORRAUM_H );

        // Bottom goal area: the sides rise from the bottom border to fieldHeight - 78.5 ≈ 1518.4,
        // where the front line closes them.
        canvas.drawLine(
                ( getViewWidth() - torraumBreite ) / 2,
                getFieldHeight(),
                ( getViewWidth() - torraumBreite ) / 2,
                getFieldHeight() - torraumHoehe,
                paintField );

        canvas.drawLine(
                ( getViewWidth() - torraumBreite ) / 2 + torraumBreite,
                getFieldHeight(),
                ( getViewWidth() - torraumBreite ) / 2 + torraumBreite,
                getFieldHeight() - torraumHoehe,
                paintField );

        canvas.drawLine(
                ( getViewWidth() - torraumBreite ) / 2 - paintField.getStrokeWidth() / 2,
                getFieldHeight() - torraumHoehe,
                ( getViewWidth() - torraumBreite ) / 2 + torraumBreite + paintField.getStrokeWidth() / 2,
                getFieldHeight() - torraumHoehe,
                paintField );

        // draw top goal
        canvas.drawLine(
                ( getViewWidth() - torraumBreite ) / 2,
                fieldPadding,
                ( getViewWidth() - torraumBreite ) / 2,
                torraumHoehe + fieldPadding,
                paintField );

        // Top goal area: the sides run from fieldPadding to 78.5 + 10 = 88.5, where the front line
        // sits.
        canvas.drawLine(
                ( getViewWidth() - torraumBreite ) / 2 + torraumBreite,
                fieldPadding,
                ( getViewWidth() - torraumBreite ) / 2 + torraumBreite,
                torraumHoehe + fieldPadding,
                paintField );

        canvas.drawLine(
                ( getViewWidth() - torraumBreite ) / 2 - paintField.getStrokeWidth() / 2,
                torraumHoehe + fieldPadding,
                ( getViewWidth() - torraumBreite ) / 2 + torraumBreite + paintField.getStrokeWidth() / 2,
                torraumHoehe + fieldPadding,
                paintField );

        // draw arcs
        Path path = new Path();

        // Divisors for the left and right edges of both penalty-arc ovals. For 1080 px, 818.6 /
        // 1.9 ≈ 430.9 and 818.6 / 2.1 + 261.4 ≈ 651.2, which puts the oval centre near x = 541.
        float penaltyPathIndent = 1.9f;
        // Canvas angles run clockwise from the 3 o'clock direction. The top arc's sweep from 25°
        // to 155° is therefore the lower part of its oval, spanning y 116.8 to 288.2 for 1080 px,
        // so it bulges below the box front at 237.6. The bottom arc's 205° to 335° is the upper
        // part of its oval. Each corner arc is the 90° quarter of a fixed 40 px radius circle
        // centred on a border corner that faces into the field.
        float cornerPathIndent = 2.1f;

        // top penalty arc
        path.addArc( new RectF( ( getViewWidth() - torraumBreite )
                        / penaltyPathIndent,
                ( strafraumHoehe / 2 ) - paintField.getStrokeWidth() / 2,
                ( getViewWidth() - torraumBreite ) / cornerPathIndent
                        + torraumBreite, strafraumHoehe
                + ( getViewWidth() * ECKE ) - ( paintField.getStrokeWidth() / 2 ) ),
                25, 130 );

        // bottom penalty arc
        path.addArc( new RectF( ( getViewWidth() - torraumBreite )
                        / penaltyPathIndent,
                ( getFieldHeight() - strafraumHoehe ) - ( getViewWidth() * ECKE ) - ( paintField.getStrokeWidth() / 2 ) + fieldPadding,
                ( getViewWidth() - torraumBreite ) / cornerPathIndent
                        + torraumBreite,
                strafraumHoehe
                        + ( ( getFieldHeight() - strafraumHoehe ) - ( getViewWidth() * ECKE ) - ( paintField.getStrokeWidth() / 2 ) + fieldPadding )
                        - ( getViewWidth() * ECKE ) ),
                205, 130 );

        // topleft
        path.addArc( new RectF( -40 + fieldPadding, -40 + fieldPadding, 40 + fieldPadding, 40 + fieldPadding ), 0, 90 );

        // topright
        path.addArc( new RectF( getFieldWidth() - 40, -40 + fieldPadding, getFieldWidth() + 40, 40 + fieldPadding ), 90, 90 );

        // bottomleft
        path.addArc( new RectF( -40 + fieldPadding, getFieldHeight() - 40, 40 + fieldPadding, getFieldHeight() + 40 ), 270, 90 );

        // bottomright
        path.addArc( new RectF( getFieldWidth() - 40, getFieldHeight() - 40, getFieldWidth() + 40, getFieldHeight() + 40 ), 180, 90 );

        // addArc starts each arc as its own contour, so one stroked drawPath renders all six arcs
        // without joining lines between them.
        canvas.drawPath( path, paintField );

        // A new bitmap is created and drawn on each call; nothing is cached.
        return backgroundBitmap;
    }

}
