/*
 * Position of one image label, with its x and y held as strings.
 */
package com.bellarex.userlaundry.data.request

class MoveTagListBean(
        // 图片标签id
        var imglabelId: String,
        // x轴
        var labelx: String,
        // y轴
        var labely: String

)  {

}
