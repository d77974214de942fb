/*
 * Holds the UI strings in one row: entries 0-5 are command labels, 6-7 the level form, 8-10 help
 * and 11-14 about.
 */
package worker;

/**
 * Provide storage for internal application strings
 */
class Texts {

    public Texts() {
    }

    static final String TEXT[][] =
            new String[][]{{"重玩", "选关", "帮助", "关于", "退出", "确定", "选择关卡", "关卡:", "游戏帮助",
        "目标: 1.只能推箱子，不能拉箱子。\n2.两个箱子连在一起时，不能向箱子连线方向推。\n3.箱子靠墙时不能向墙的方向推。\n4.把箱子全部推到红色的点上就过关了。", "\n操作键:\n 方向键上:上\n 方向键下:下\n 方向键左:左\n方向键右:右",
        "关于游戏", "游戏名称:推箱子\n", "版本1.3\n   www.games.example\n", " ©  2003 示例软件版权所有\n"}
            };
}
