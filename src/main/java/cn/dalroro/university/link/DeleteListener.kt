/*
 * Callback a list row invokes when its close button is tapped.
 */
package cn.dalroro.university.link

interface DeleteListener {
    fun onDelete()
}
