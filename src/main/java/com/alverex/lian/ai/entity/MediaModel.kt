/*
 * Holds one picture's file path for the adapters and the media loader.
 */
package com.alverex.lian.ai.entity

class MediaModel(val path: String)
