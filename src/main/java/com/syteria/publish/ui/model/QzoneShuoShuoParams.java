package com.syteria.publish.ui.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What a post is made of: its text, the pictures (paths), videos and recordings, and how it is shown while it uploads. */
public class QzoneShuoShuoParams {
    public String content;
    /** The local paths of the pictures to upload. */
    public List imagePaths;
    /** The pictures' paths as the module's publish hands them over, and the paths of the album items picked for
     * the post: its pictures when imagePaths is not given. */
    public List images, mediaPaths;
    /** The album items the post was made from (LocalMediaInfo). */
    public List mediaInfos;
    /** The videos to upload (MediaWrapper). */
    public ArrayList mediaWrappers;
    /** The recordings to upload (NS_MOBILE_OPERATION.AudioInfo with the local path as playkey). */
    public ArrayList audioInfos;
    /** Milliseconds to wait for a location before posting. */
    public long delayTime;
    public boolean fromQm;
    /** Show the post in the feed before the server has it. */
    public boolean showFakeFeed;
    public Map extra;
    /** Per picture path: the friends marked on it, and the tags found in it. */
    public Map markUins, youtuTags;
    public HashMap extendInfo;
    public String uploadRefer;
    public Map uploadExtra;
}
