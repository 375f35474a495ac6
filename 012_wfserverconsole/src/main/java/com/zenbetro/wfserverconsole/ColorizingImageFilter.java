/*
 * Shifts the hue of every pixel of an image by a fixed fraction of the colour wheel, keeping
 * saturation, brightness and alpha. The static factory wraps the image's producer in this filter,
 * so the toolkit creates the recoloured image from the filtered source.
 */
package com.zenbetro.wfserverconsole;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

class ColorizingImageFilter extends RGBImageFilter {

	public static Image createColorifiedImage(Image img,float hueRotation){
		return Toolkit.getDefaultToolkit().createImage(
			new FilteredImageSource(
				img.getSource(),
				new ColorizingImageFilter(hueRotation)
			)
		);
	}

	private float hueRotation;

	/**
	 * The rotation is brought into the range [0, 1) first, so -0.25 becomes 0.75 and 1.5 becomes
	 * 0.5.
	 */
	public ColorizingImageFilter(float hueRotation){
		while(hueRotation<0.0)hueRotation+=1.0;
		while(hueRotation>=1.0)hueRotation-=1.0;
		this.hueRotation=hueRotation;
		canFilterIndexColorModel=false;
	}

	@Override
	public int filterRGB(int x,int y,int rgb){
		Color clr=new Color(rgb);
		float[] hues=Color.RGBtoHSB(
			clr.getRed(),
			clr.getGreen(),
			clr.getBlue(),
			null
		);
		hues[0]+=hueRotation;
		if(hues[0]<0.0){
			hues[0]+=1.0;
		}else if(hues[0]>=1.0){
			hues[0]-=1.0;
		}
		int rgbx=Color.HSBtoRGB(hues[0],hues[1],hues[2]);
		// HSBtoRGB returns a fully opaque value, so the original alpha byte is put back.
		return (rgb & 0xff000000)|(rgbx & 0xffffff);
	}
}
