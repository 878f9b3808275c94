/*
 * Tests how PictureModel reads a picture URL. Width and height come from the "_WxH." part of the
 * file name, and thumbnail URLs get an imageMogr query sized to the picture or the screen,
 * whichever is smaller. A name without a size falls back to the screen width. The Config
 * qualifiers fix the screen at 360x640 dp at density 2, so AppContext reports 720x1280 px. The
 * last test checks that Gson reads a model field given as a bare URL string and writes it back as
 * that same string.
 */
package com.renvito.design.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.features.camp.model.BagModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Picture URLs carry their size as "_WxH." and get Qiniu thumbnail queries sized for the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureModelTest {

    /**
     * The name carries 640x480, so parse takes these as the stored pixel size and never asks for
     * more than that.
     */
    private static final String SIZED = "http://img.example/p/a_640x480.jpg";

    @Test
    public void parseReadsTheSizeAndScalesThumbnailsToTheScreen() {
        int screenWidth = AppContext.getScreenWidth();
        int screenHeight = AppContext.getScreenHeight();

        PictureModel sized = PictureModel.parse(SIZED);
        assertEquals(640, sized.getWidth());
        assertEquals(480, sized.getHeight());
        assertEquals("a_640x480.jpg", sized.getName());
        assertEquals(SIZED, sized.getOriginPictureUri().toString());
        // A 720 px screen asks no more than the stored 640x480; the screen-size big picture is capped the same way.
        assertEquals(SIZED + "?imageMogr/v2/auto-orient/thumbnail/640x480/format/webp", sized.getPictureUri().toString());
        // The big picture asks for the screen size, 720x1280, and is cut down to the stored
        // 640x480 just as the thumbnail is.
        assertEquals(SIZED + "?imageMogr2/v2/auto-orient/thumbnail/640x480/format/webp",
                sized.getBigScalePicture().toString());

        // With no size in the name, width and height both become the screen width, 720 and 720,
        // while the big picture asks for the full screen width by screen height.
        PictureModel plain = PictureModel.parse("http://img.example/p/cover.jpg");
        assertEquals(screenWidth, plain.getWidth());
        assertEquals(screenWidth, plain.getHeight());
        assertEquals("http://img.example/p/cover.jpg?imageMogr2/v2/auto-orient/thumbnail/" + screenWidth + "x"
                + screenHeight + "/format/webp", plain.getBigScalePicture().toString());
    }

    @Test
    public void scaleImageIsAThirdOfTheSizeInDp() {
        // parseScaleImg divides 900x600 by three to get 300x200 and treats that as dp, so at
        // density 2 it becomes 600x400 px.
        PictureModel scaled = PictureModel.parseScaleImg("http://img.example/p/b_900x600.png");
        // 300x200 dp at xhdpi (density 2)
        assertEquals(600, scaled.getWidth());
        assertEquals(400, scaled.getHeight());
        // The thumbnail query uses the scaled 600x400, not the 900x600 in the name.
        assertEquals("http://img.example/p/b_900x600.png?imageMogr/v2/auto-orient/thumbnail/600x400/format/webp",
                scaled.getPictureUri().toString());
    }

    @Test
    public void gsonAdapterReadsAUrlStringAndWritesItBack() {
        Gson gson = new Gson();
        // The JSON gives qrcode_image as a plain string, and the model is built from it as parse
        // would, so the width 640 comes from the URL name.
        BagModel bag = gson.fromJson("{\"qrcode_image\":\"" + SIZED + "\"}", BagModel.class);
        assertEquals(640, bag.getQrcodeImage().getWidth());

        // Writing back must give the URL as a string, not as an object, so reading the output
        // again yields the same origin URI.
        String json = gson.toJson(bag);
        assertTrue(json, json.contains("\"qrcode_image\":\"" + SIZED + "\""));
        assertEquals(SIZED, gson.fromJson(json, BagModel.class).getQrcodeImage().getOriginPictureUri().toString());
    }
}
