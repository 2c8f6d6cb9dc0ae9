/*
 * Plain holder for one link's display title and target URL.
 */
package cn.dalroro.university.link

class LinkBean {
    var title: String? = ""
    var url: String? = ""
}
