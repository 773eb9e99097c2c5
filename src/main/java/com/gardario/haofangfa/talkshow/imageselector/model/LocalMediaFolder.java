package com.gardario.haofangfa.talkshow.imageselector.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of local images: its name, the path of its first image and the paths of all of them.
 */
public class LocalMediaFolder {

    private String name;
    private String firstImagePath;
    private List<String> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
