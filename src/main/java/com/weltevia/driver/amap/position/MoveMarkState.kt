/*
 * Names four move states, each constructed with an integer code.
 */
package com.weltevia.driver.amap.position

enum class MoveMarkState(value: Int) {
    START_STATE(0), MOVE_STATE(1), PAUSE_STATE(3), STOP_STATE(4)
}
