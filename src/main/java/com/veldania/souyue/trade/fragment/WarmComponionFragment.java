package com.veldania.souyue.trade.fragment;

import com.veldania.souyue.activity.MultipleFragment;

/**
 * The trade home with navigation: the tab pages of a keyword (arguments "type", "url", "keyword",
 * "title", "pos", ...), as MultipleFragment shows them.
 */
public class WarmComponionFragment extends MultipleFragment {
}
