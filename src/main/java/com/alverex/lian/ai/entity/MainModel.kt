/*
 * Immutable holder pairing an Int icon with a title and an enTitle.
 */
package com.alverex.lian.ai.entity

class MainModel(val icon: Int, val title: String, val enTitle: String) {

}
