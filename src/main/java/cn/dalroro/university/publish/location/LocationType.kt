/*
 * View type constants that tell one-line and two-line location list rows apart.
 */
package cn.dalroro.university.publish.location

object LocationType {

    const val ONE_LINE = 1
    const val TWO_LINE = 2
}
