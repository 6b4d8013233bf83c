/*
 * Loads flag images into ImageViews with Picasso and frames each one in a thin black border.
 * loadFlagFromUrl takes a URL directly, while loadFlag derives one from a country code through
 * DfbUtils.getCountryFlagUrl. An empty URL puts the precomputed default flag into the view. A
 * downloaded image whose pixels are all transparent triggers a retry that falls back further. Only
 * the URL path trims transparent margins with cropBitmapToBoundingBox before framing. A single
 * process-wide instance keeps the first Context it was given and uses it for every resource
 * lookup.
 */
package de.valterio.fanclub.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;

/**
 * {@code DfbFlagHelper} to load flag icons into image views, falling back to the default flag if the loaded icon is empty
 *
 */
public class DfbFlagHelper
{
    private Context mContext;

    /**
     * Decoded and framed once in the constructor, so the fallback branches can set it directly
     * without rebuilding the border.
     */
    private Bitmap mDefaultFlag;

    private static DfbFlagHelper mInstance;


    private DfbFlagHelper( Context context )
    {
        mContext = context;

        Bitmap defaultFlag = BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.team_default_flag );
        mDefaultFlag = getBitmapWithBorder( defaultFlag );
    }


    /**
     * Creates the instance lazily on the first call. The context passed then is the one kept, and
     * contexts given in later calls are ignored.
     */
    public static DfbFlagHelper getInstance( Context context )
    {
        if ( mInstance == null )
            mInstance = new DfbFlagHelper( context );
        return mInstance;
    }


    /**
     * A freshly created Bitmap has every pixel set to 0 (fully transparent). Comparing against one
     * of the same size and config is therefore true only when the image has no visible content at
     * all.
     */
    private static boolean isBitmapEmpty( Bitmap bitmap )
    {
        final Bitmap emptyBitmap = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig() );
        return bitmap.sameAs( emptyBitmap );
    }


    public void loadFlagFromUrl(final ImageView imageView, final String countryFlagUrl )
    {
        Callback imageLoadingCallback = new Callback()
        {
            @Override
            public void onSuccess()
            {
                /* check if loaded icon has no content */
                BitmapDrawable drawable = (( BitmapDrawable ) imageView.getDrawable());
                // Picasso has already placed the image in the view by the time onSuccess runs. Its
                // bitmap is read back here and, after processing, replaced with a new one.
                Bitmap bitmap = drawable.getBitmap();
                if ( isBitmapEmpty( bitmap ) )
                {
                    // The recursive call gets an empty URL, so it takes the else branch below and
                    // shows the default flag without another download.
                    loadFlagFromUrl( imageView, "" );
                    return;
                }

                /* remove transparent pixel around the icon */
                bitmap = cropBitmapToBoundingBox( bitmap, 0 );

                /* create bitmap with black border */
                bitmap = getBitmapWithBorder( bitmap );

                imageView.setImageBitmap(bitmap);
            }


            @Override
            public void onError( Exception e )
            {

            }
        };

        // Picasso is asked only for non-empty URLs. For an empty one the default flag is set
        // synchronously and no callback runs.
        if (!countryFlagUrl.isEmpty())
            Picasso.get().load( countryFlagUrl ).into( imageView, imageLoadingCallback );
        else
            imageView.setImageBitmap(mDefaultFlag);

    }


    public void loadFlag(final ImageView imageView, final String countryCode )
    {
        final String countryFlagUrl = DfbUtils.getCountryFlagUrl(countryCode);
        Callback imageLoadingCallback = new Callback()
        {
            @Override
            public void onSuccess()
            {
                // For the codes CHE and SUI, the image Picasso put in the view stays as loaded,
                // with no empty check and no border.
                if (countryCode != null
                        && (countryCode.equalsIgnoreCase("CHE") || countryCode.equalsIgnoreCase("SUI")))
                    return;

                /* check if loaded icon has no content */
                BitmapDrawable drawable = (( BitmapDrawable ) imageView.getDrawable());
                Bitmap bitmap = drawable.getBitmap();
                if ( isBitmapEmpty( bitmap ) )
                {
                    // Retries with a null country code, so DfbUtils.getCountryFlagUrl decides
                    // which fallback URL is tried next or whether the default flag is shown.
                    loadFlag( imageView, null );
                    return;
                }

                /* create bitmap with black border */
                bitmap = getBitmapWithBorder( bitmap );

                imageView.setImageBitmap(bitmap);
            }


            @Override
            public void onError( Exception e )
            {

            }
        };

        if (!countryFlagUrl.isEmpty())
            Picasso.get().load( countryFlagUrl ).into( imageView, imageLoadingCallback );
        else
            imageView.setImageBitmap(mDefaultFlag);

    }


    /**
     * Returns a new bitmap that is larger by flagBorderSize (the R.dimen._0_5dp resource in
     * pixels) on every side. It is filled black, and the source is drawn at offset (border,
     * border). A 60x40 flag with a 1 px border becomes 62x42, and transparent source pixels show
     * as black.
     */
    private Bitmap getBitmapWithBorder(Bitmap bitmap)
    {
        int flagBorderSize = mContext.getResources().getDimensionPixelSize( R.dimen._0_5dp );

        Bitmap bitmapWithBorder = Bitmap.createBitmap(
                bitmap.getWidth() + flagBorderSize * 2,
                bitmap.getHeight() + flagBorderSize * 2,
                bitmap.getConfig());

        // paint border background
        Canvas canvas = new Canvas(bitmapWithBorder);
        canvas.drawColor(Color.BLACK);

        // paint bitmap
        canvas.drawBitmap( bitmap, flagBorderSize, flagBorderSize, null );

        return bitmapWithBorder;
    }


    /**
     * Trims the outer rows and columns in which every pixel equals paddingPixel (0, fully
     * transparent, when called from loadFlagFromUrl). Pixels are read in row-major order, so index
     * = y * width + x. Example: a 4x3 bitmap whose only content pixel is at index 5 (x=1, y=1)
     * gives startY=1, startX=1, endY=1, endX=2 and a 1x1 result. If every pixel is padding, all
     * four margins stay 0 and the full bitmap is returned.
     */
    public Bitmap cropBitmapToBoundingBox( Bitmap bitmap, int paddingPixel )
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // get pixels
        int[] pixels = new int[ w * h ];
        bitmap.getPixels( pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight() );

        int pixel;
        int x=0,y=0;

        // crop at the top
        int startY = 0;
        // The first non-padding index in row-major order lies in the topmost content row, e.g. 5 /
        // 4 = row 1.
        for ( int idx=0; idx<pixels.length; idx++ )
        {
            pixel = pixels[ idx ];
            if( pixel != paddingPixel )
            {
                startY = idx / bitmap.getWidth();
                break;
            }
        }

        // crop at the left side
        int startX = 0;
        leftSide:
        for ( x=0; x<bitmap.getWidth(); x++ )
        {
            // Walks one column from top to bottom by stepping a full row width at a time; columns
            // are tried from left to right.
            for ( int y0=x; y0<pixels.length; y0+=bitmap.getWidth() )
            {
                pixel = pixels[ y0 ];
                if( pixel != paddingPixel )
                {
                    startX = y0 % bitmap.getWidth();
                    break leftSide;
                }
            }
        }

        // crop at the bottom
        int endY = 0;
        for ( y=pixels.length-1; y>=0; y-- )
        {
            pixel = pixels[ y ];
            if( pixel != paddingPixel )
            {
                // Counts the whole padding rows below the last content pixel. With width 4, length
                // 12 and last content at index 5, (11 - 5) / 4 = 1.
                endY = (pixels.length-1-y) / bitmap.getWidth();
                break;
            }
        }

        // crop at the right side
        int endX = 0;
        rightSide:
        for ( y=pixels.length-1; y>=0; y-- )
        {
            // The outer index starts in the last row, so during its first width iterations each
            // start is a different column, moving right to left. The inner loop climbs that
            // column.
            for ( int y0=y; y0>=0; y0-=bitmap.getWidth() )
            {
                pixel = pixels[ y0 ];
                if( pixel != paddingPixel )
                {
                    // Converts the column into the number of padding columns at the right edge.
                    // Content in column 1 of a width-4 bitmap gives 4 - 1 - 1 = 2.
                    endX = bitmap.getWidth() - 1 - ( y0 % bitmap.getWidth() );
                    break rightSide;
                }
            }
        }

        // endX and endY are margin counts, not coordinates, which is why they are subtracted from
        // w and h together with the start offsets.
        bitmap = Bitmap.createBitmap( bitmap, startX, startY, w - (startX + endX), h - (startY + endY ) );

        return bitmap;
    }


}
