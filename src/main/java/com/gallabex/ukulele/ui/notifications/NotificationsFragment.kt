/*
 * Shows a scrollable list of song tutorials built from a fixed string array, and decides whether a
 * tapped item opens its content or the pay screen based on a stored payment value. onCreateView
 * splits each string into a title and a details part and wraps them in Jiaocheng objects held in
 * dataList. It then reads the "payed" value through SharePayed and attaches a RecyclerViewAdapter
 * over that list, whose click listener navigates with a "neirong" bundle or to the pay screen. The
 * payed field is written in onCreateView and read by the listener at click time. onStart makes
 * sure the host MainActivity's bottom navigation is visible.
 */
package com.gallabex.ukulele.ui.notifications

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.ukulele.MainActivity
import com.gallabex.ukulele.R
import com.gallabex.ukulele.databinding.FragmentNotificationsBinding
import com.gallabex.ukulele.ui.SharePayed

/**
 * The host activity must be MainActivity, because onStart casts to it without checking.
 */
class NotificationsFragment : Fragment()  {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds the binding only
     * while its view exists.
     */
    private var _binding: FragmentNotificationsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Obtained with ViewModelProvider(this), so it is scoped to this fragment; as lateinit, any
     * use before onCreateView throws.
     */
    private lateinit var notificationsViewModel: NotificationsViewModel

    /**
     * Assigned on each onCreateView from the freshly inflated root.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Passed by reference to the adapter, so the adapter reads this same list that onCreateView
     * clears and refills.
     */
    private val dataList = mutableListOf<Jiaocheng>()

    /**
     * Starts false and is refreshed only in onCreateView; the click listener reads it each time an
     * item is tapped.
     */
    var payed:Boolean = false;
    /**
     * An entry's index fixes its row position, whether it is free (the first five), and which
     * "neirong" number it opens, so reordering or inserting entries changes what every later row
     * opens.
     */
    var qinpus=arrayListOf(
        "滴答(C 大调 / 四四拍 / 分解和弦)",
        "再见(F 大调 / 四四拍 / 扫弦)",
        "童话(F 大调 / 四四拍 / 分解和弦)",
        "小手拉大手(C 大调 / 四四拍 / 扫弦)",
        "董小姐(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "小情歌(C 大调 / 四四拍 / 分解和弦)",
        "情非得已(C 大调 / 四四拍 / 扫弦)",
        "旅行的意义(D 大调 / 四四拍 / 分解和弦)",
        "我的歌声里(F 大调 / 四四拍 / 扫弦)",
        "老男孩(C 大调 / 四四拍 / 扫弦)",
        "好久不见(C 大调 / 四四拍 / 分解和弦)",
        "那些花儿(C 大调 / 四四拍 / 分解和弦)",
        "那些年(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "情歌(F 大调 / 四四拍 / 分解和弦)",
        "宝贝(C 大调 / 四四拍 / 分解和弦)",
        "I'm·Yours(C 大调 / 四四拍 / 扫弦)",
        "我要和你在一起(C 大调 / 四四拍 / 扫弦)",
        "我好想你(G 大调 / 四四拍 / 扫弦)",
        "无与伦比的美丽(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "致青春(C 大调 / 四三拍 / 扫弦)",
        "说谎(C大调/四四拍/分解和弦+扫弦)",
        "你是我的眼(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "春天里(C 大调 / 八六拍 / 分解和弦 + 扫弦)",
        "洋葱(C大调/四四拍/分解和弦+扫弦)",
        "空白格(G 大调 / 四四拍 / 分解和弦)",
        "明明就(G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "红尘客栈(C 大调 / 四四拍 / 分解和弦)",
        "我不会喜欢你(F 大调 / 四四拍 / 分解和弦)",
        "一个人想着一个人(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "你不知道的事(C 大调 / 四四拍 / 分解和弦)",
        "依然爱你(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "一首简单的歌(G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "等不到的爱(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "我想大声告诉你(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "想你的夜(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "因为爱情(F 大调 / 四四拍 / 分解和弦)",
        "迷宫(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "可惜不是你(F 大调 / 四四拍 / 分解和弦)",
        "会呼吸的痛(G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "暖暖(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "如果没有你(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "忽然之间(F 大调 / 四二拍 / 分解和弦)",
        "我真的受伤了(F 大调 / 四四拍 / 分解和弦)",
        "爱的初体验(G 大调 / 四四拍 / 扫弦)",
        "爱我别走(C 大调 / 四四拍 / 分解和弦)",
        "思念是一种病(C 大调 / 四四拍 / 扫弦)",
        "没有那么简单(F 大调 / 八六拍 / 分解和弦 + 扫弦)",
        "圣诞结(C 大调 / 四四拍 / 分解和弦)",
        "爱要坦荡荡(C 大调 / 四四拍 / 扫弦)",
        "鸿雁(e 小调 / 四四拍 / 扫弦)",
        "You're·Beautiful(C 大调 / 四四拍 / 扫弦)",
        "Someone·Like·You(G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "The·Show(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "小酒窝(D 大调 / 四四拍 / 扫弦)",
        "隐形的翅膀(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "今天你要嫁给我(G 大调 / 四四拍 / 扫弦)",
        "寂寞的季节(C 大调 / 四四拍 / 分解和弦)",
        "爱我还是他(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "爱很简单(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "遇见(G 大调 / 四四拍 / 分解和弦)",
        "后来(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "彩虹(周杰伦)(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "菊花台(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "世界末日(G 大调 / 四四拍 / 分解和弦)",
        "十年(G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "蒲公英的约定(G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "七里香(a 小调 / 四四拍 / 扫弦)",
        "安静(G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "认错(C 大调 / 四四拍 / 分解和弦)",
        "偏爱(F 大调 / 四四拍 / 扫弦)",
        "狮子座(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "爱情转移(F 大调 / 四四拍 / 分解和弦)",
        "一个人的浪漫(C 大调 / 四四拍 / 分解和弦)",
        "星月神话(a 小调 / 四四拍 / 分解和弦)",
        "传奇(a 小调 / 四四拍 / 分解和弦)·",
        "挥着翅膀的女孩(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "为你写诗(G 大调 / 四四拍 / 扫弦)",
        "画心(a 小调 / 四四拍 / 分解和弦 + 扫弦)",
        "命运(d 小调 / 四四拍 / 分解和弦 + 扫弦 + 打板)",
        "还是会寂寞(F 大调 / 四四拍 / 分解和弦)",
        "下个星期去英国(C 大调 / 四四拍 / 分解和弦)",
        "一生有你(G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "儿歌(C 大调 / 四四拍 / 分解和弦)",
        "玻璃杯(C 大调 / 四四拍 / 分解和弦)",
        "心愿(C 大调 / 四三拍 / 分解和弦)",
        "丁香花(e 小调 / 四三拍 / 分解和弦)",
        "有没有人告诉你(e 小调 / 四四拍 / 分解和弦 + 扫弦)",
        "姑娘(a 小调 / 四四拍 / 扫弦)",
        "外面的世界(G 大调 / 四四拍 / 分解和弦)",
        "白桦林(d 小调 / 四三拍 / 分解和弦)",
        "童年(F 大调 / 四四拍 / 扫弦)",
        "追梦人(d 小调 / 四四拍 / 分解和弦)",
        "恋曲 1980(C 大调 / 八六拍 / 扫弦)",
        "光阴的故事(G 大调 / 八六拍 / 扫弦)",
        "野百合也有春天(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "灰姑娘(G 大调 / 四四拍 / 分解和弦)",
        "坐在巷口的那对男女(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "栀子花开(C 大调 / 四三拍 / 扫弦)",
        "天使的翅膀(d 小调 / 四四拍 / 分解和弦 + 扫弦)",
        "恰似你的温柔(G 大调 / 四四拍 / 分解和弦)",
        "橄榄树(a 小调 / 四四拍 / 分解和弦)",
        "外婆的澎湖湾(G 大调 / 四四拍 / 分解和弦)",
        "对面的女孩看过来(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "浪花一朵朵(G 大调 / 四四拍 / 分解和弦 + 扫弦)·",
        "新不了情(C 大调 / 四四拍 / 分解和弦)",
        "盛夏的果实(C 大调 / 四四拍 / 分解和弦)",
        "朋友(C大调/四四拍/分解和弦+扫弦)",
        "我只在乎你(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "月亮代表我的心(C 大调 / 四四拍 / 分解和弦)",
        "星语心愿(C 大调 / 四四拍 / 分解和弦)",
        "彩虹(羽泉)(C 大调 / 四四拍 / 扫弦)",
        "倒带(C 大调 / 四四拍 / 扫弦)",
        "我愿意(F 大调 / 四四拍 / 分解和弦)",
        "如果云知道(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "红豆(C 大调 / 四四拍 / 分解和弦)",
        "为爱痴狂(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "阳光总在风雨后(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "一千年以后(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "江南(G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "至少还有你(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "莫斯科没有眼泪(C 大调 / 四四拍 / 分解和弦)",
        "你怎么舍得我难过(a 小调 / 四四拍 / 分解和弦 + 扫弦)",
        "祝你一路顺风(C 大调 / 四四拍 / 分解和弦)",
        "断点(C大调/四四拍/分解和弦+扫弦)",
        "你知道我在等你吗(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "原来的我(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "美丽心情(C 大调 / 四四拍 / 分解和弦)",
        "Hey·Jude(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "Blowubg·in·the·wind(C 大调 / 四四拍 / 分解和弦)",
        "The·sound·of·silence(d 小调 / 四四拍 / 分解和弦 + 扫弦)",
        "Yesterday·Once·More(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "Take·Me·Home·Country·Road (G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "My·love(C 大调 / 四四拍 / 扫弦)",
        "Fly·Me·To·The·Moon(C 大调 / 四四拍 / 扫弦)",
        "Scarborough·Fair·(d 小调 / 四三拍 / 分解和弦 + 扫弦)",
        "Moon·River(C 大调 / 四三拍 / 分解和弦)",
        "You·Are·My·Sunshine(C 大调 / 四四拍 / 分解和弦)",
        "雪绒花(F 大调 / 四三拍 / 分解和弦 + 扫弦)",
        "海阔天空(C 大调 / 四四拍 / 扫弦)",
        "突然的自我(F 大调 / 四四拍 / 扫弦)",
        "蓝莲花(C 大调 / 四四拍 / 扫弦)",
        "光辉岁月(C 大调 / 四四拍 / 扫弦)",
        "旅行(F 大调 / 四四拍 / 扫弦)",
        "痛哭的人(e 小调 / 八六拍 / 扫弦)",
        "真的爱你(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "爱的供养(a 小调 / 四四拍 / 分解和弦)",
        "荷塘月色(C 大调 / 四四拍 / 分解和弦)",
        "一万个舍不得(d 小调 / 四四拍 / 扫弦)",
        "当你孤单你会想起谁(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "在心中永远有个你(C 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "Nobody(d 小调 / 四四拍 / 扫弦)",
        "爸爸去哪儿(G 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "时间都去哪儿了(F 大调 / 四四拍 / 分解和弦)",
        "我不愿让你一个人(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
        "愿得一人心(F 大调 / 四四拍 / 分解和弦 + 扫弦)",

        "卷珠帘(a 小调 / 四四拍 / 分解和弦)",
        "闹够了没有(d 小调 / 八六拍 / 分解和弦)",
        "泡·沫(F 大调 / 四四拍 / 分解和弦 + 扫弦)",
    )


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The view may be recreated for the same fragment instance; rebuild the list from scratch
        dataList.clear()
        // Each entry is "title(details)"; split it into the title and the details part
        for (i in 0 until qinpus.size) {

            // Uses the last "(" so parentheses inside a title survive: "彩虹(周杰伦)(C 大调 / 四四拍 / 分解和弦
            // + 扫弦)" gives the title "彩虹(周杰伦)"; with no "(" at all the whole string is returned.
            var title = qinpus[i].substringBeforeLast("(")
            // Keeps everything after the last "(", including the closing ")" and any trailing
            // text, e.g. "a 小调 / 四四拍 / 分解和弦)·"; with no "(" this is the whole string.
            var details = qinpus[i].substringAfterLast("(")

            // The third argument is "beijing" plus the index, e.g. "beijing0" for the first entry;
            // the index itself is passed last.
            Jiaocheng(title, details, "beijing"+i,i).also { dataList.add(it) }
        }

        notificationsViewModel =
            ViewModelProvider(this).get(NotificationsViewModel::class.java)

        // attachToParent is false because the fragment system adds the returned view to the
        // container itself.
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // 查找是否有 "payed" 属性
        var payedValue_share = SharePayed.getString("payed", requireContext()) // 获取 "payed" 属性值
        Log.d("aaa", payedValue_share.toString())
        // A null or blank value means unpaid; any non-blank string, whatever it says, counts as
        // paid. The value is read only here, so a later change shows up only after the view is
        // recreated.
        if(payedValue_share.isNullOrBlank()) {
            Log.d("aaa", "没付费")
            payed=false;
        }else{
            Log.d("aaa", "付费了")
            payed=true

        }

        notificationsViewModel.text.observe(viewLifecycleOwner) {
        }

        // Looked up through root rather than the binding; the ID must exist in the inflated layout
        // or this throws on use.
        recyclerView = root.findViewById(R.id.recyclerView2)

        // A new adapter is built on every view creation, but it shares the same dataList instance.
        val adapter = RecyclerViewAdapter(requireActivity(), dataList)

        val layoutManager = LinearLayoutManager(context)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // The listener is created here, so it sees the payed value current at click time, not at
        // registration.
        adapter.setOnItemClickListener(object : newClickListener<Jiaocheng> {
            override fun onItemClick(data: Jiaocheng) {
                // The first five items are free; the rest need payment
                if (data.id<5) {
                    val bundle = Bundle()
                    // The number is one-based: id 0 gives "neirong1" and id 4 gives "neirong5".
                    bundle.putString("title", "neirong"+(data.id+1))
                    findNavController().navigate(R.id.action_navigation_notifications_to_pdfFragment, bundle)
                } else {
                    // Items from id 5 onward open content only when the stored payment value was
                    // non-blank.
                    if(payed){
                        val bundle = Bundle()
                        bundle.putString("title", "neirong"+(data.id+1))
                        findNavController().navigate(R.id.action_navigation_notifications_to_pdfFragment, bundle)

                    }else{
                        // No bundle is sent, so the pay screen is not told which item was tapped.
                        findNavController().navigate(R.id.action_navigation_notifications_to_payFragment)

                    }
                }
            }
        });


        // This is the view the fragment manager attaches.
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding getter throws until the next onCreateView sets _binding again.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        Log.d("mmm", "onStart onStart")
        // Runs on every start, including on return from another screen. It calls
        // showBottomNavigationView only when isShowing reports false, and the cast throws if the
        // host is not MainActivity.
        if(!(activity as MainActivity).isShowing()){
            (activity as MainActivity).showBottomNavigationView()
        }
    }
}
