/*
 * Immutable record of one list entry, made of five strings, with a video resource name derived
 * from the sound file name.
 */
package com.talretix.dancesn;

public class SoundDance {
    private String name, sound, image, description, price;

    SoundDance(String name, String sound, String image, String des, String price) {
        this.name = name;
        this.sound = sound;
        this.image = image;
        this.description = des;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSound() {
        return sound;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Drops the last four characters. For example, "rockout.mp3" gives "rockout", while the image
     * name for that entry is "rock". A sound name shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getVideo() {
        return sound.substring(0, sound.length() -4);
    }
}
