/*
 * Shop scene that browses 19 items by index, from 0 to 18. For the current item it shows the name,
 * description, cost, purchase dots, gauge and upgrade icons, and it slides a protoform widget to
 * the pod for the item's group. Commands from the base scene drive it. next_item and prev_item
 * step the index and rebuild the views. purchase runs a chain of checks that ends in a confirm
 * prompt, and purchase_confirmed buys the item, deducts the cost and saves. Each prompt swaps the
 * options and navigation, and each hide command restores purchase/back/back.
 */
package unnamed;

public final class ItemShopMenu extends BaseScene implements Renderable
{
  /**
   * Index of the browsed item, from 0 to 18, read by the 19-entry tables in refreshItemInfo,
   * itemName and update. onEnter resets it to 0.
   */
  private int itemIndex;
  
  public ItemShopMenu(ScreenManager manager)
  {
    super(manager);
    super.needsRefresh = true;
  }
  
  public final void onEnter()
  {
    super.focused = (Widget)super.widgets.get("arrows");
    super.focused.select();
    
    ((Widget)widgets.get("BUY?")).text = ImageDecoder.getText(25, null);
    
    // buy text
    Widget buyText = (Widget)super.widgets.get("buy_text");
    buyText.text = ImageDecoder.getText(26, null);
    buyText.refresh();
    
    ((Widget)widgets.get("WHEELJACK'S")).text = ImageDecoder.getText(239, null);
    ((Widget)widgets.get("NOT ENOUGH ENERGON!")).text = ImageDecoder.getText(193, null);
    
    // requirement missing text
    Widget reqMissingText = (Widget)super.widgets.get("req_missing_text");
    reqMissingText.text = ImageDecoder.getText(194, null);
    reqMissingText.refresh();
    
    // already purchased message
    Widget alreadyPurchased = ((Widget)widgets.get("ALREADY PURCHASED!"));
    alreadyPurchased.text = ImageDecoder.getText(167, null);
    alreadyPurchased.refresh();
    
    // set indices of gauge icons and upgrades
    Widget jak_gauge = (Widget)widgets.get("jak_gauge");
    // Each gauge and upgrade child gets its position as its index; update later shows a child only
    // when its level is greater than that position.
    for(int i = 0; i < jak_gauge.children.size(); i++)
      ((Widget)jak_gauge.children.elementAt(i)).index = (short)i;
    
    Widget jak_upgrade = (Widget)widgets.get("jak_upgrade");
    for(int i = 0; i < jak_upgrade.children.size(); i++)
      ((Widget)jak_upgrade.children.elementAt(i)).index = (short)i;
    
    // Browsing setup, the same options and navigation that purchase_confirmed and the hide
    // commands restore.
    this.setOptions(0, 2);
    this.setNavigation("purchase", "back", "back");
    
    // update protoform
    this.itemIndex = 0;
    // Every refresh reads itemIndex, so the index must be reset first.
    this.refreshDots();
    this.refreshArrows();
    this.refreshItemInfo();
    this.refreshEnergonTotal();
    this.updateProtoform();
    ((Widget)widgets.get("jak_protoform_flipped")).animFrame = 2;
    
    // The base onEnter runs last, after all widgets hold their text.
    super.onEnter();
  }
  
  public final boolean onKeyEvent(KeyEvent evt)
  {
    // Outside mode 1, keys are ignored and not passed to the base scene.
    if(this.mode != 1)
      return false;
    
    // mark the matching arrow when left or right is pressed
    Widget arrow_l = (Widget)super.widgets.get("arrow_l");
    Widget arrow_r = (Widget)super.widgets.get("arrow_r");
    
    // Key codes 4 and 8 only light an arrow (frame 1) when a move that way is possible. The event
    // still goes to the base handler, and refreshArrows puts both frames back to 0 after a move.
    if(evt.keyCode == 4 && this.itemIndex > 0)
      BaseScene.setFrame(arrow_l, 1);
    
    if(evt.keyCode == 8 && this.itemIndex < 18)
      BaseScene.setFrame(arrow_r, 1);
    
    return super.onKeyEvent(evt);
  }
  
  public final boolean onCommand(Widget widget, String cmd)
  {
    Inventory inventory = this.manager.resources.inventory;
    
    if(cmd.equals("next_item"))
    {
      // At the last index the command is still consumed, but nothing changes; prev_item does the
      // same at 0.
      if(this.itemIndex < 18)
      {
        this.itemIndex++;
        this.refreshDots();
        this.refreshArrows();
        this.refreshItemInfo();
        this.updateProtoform();
      }
      return true;
    }
    else if(cmd.equals("prev_item"))
    {
      if(this.itemIndex > 0)
      {
        this.itemIndex--;
        this.refreshDots();
        this.refreshArrows();
        this.refreshItemInfo();
        this.updateProtoform();
      }
      return true;
    }
    else if(cmd.equals("purchase"))
    {
      // Checks run in this order: already owned, then canAfford, then the energon balance. An
      // owned item therefore never reports a missing requirement or a low balance. Each failure
      // shows a dialog with options (0, 11), where confirm and back both dismiss it.
      if(inventory.items.purchased[this.itemIndex])
      {
        super.showWidget("already_purchased");
        super.setOptions(0, 11);
        super.setNavigation("hide already_purchased", "none",
            "hide already_purchased");
      }
      else if(!inventory.items.canAfford(this.itemIndex))
      {
        Widget prereqMissing = (Widget)super.widgets.get("req_missing_text");
        // The message appends the name of the item one index lower; for example, at itemIndex 6 it
        // names item 5.
        prereqMissing.text = ImageDecoder.getText(194, null).append(ItemShopMenu.itemName(this.itemIndex - 1));
        prereqMissing.refresh();
        super.showWidget("req_missing_prompt");
        super.setOptions(0, 11);
        super.setNavigation("hide req_missing_prompt", "none",
            "hide req_missing_prompt");
      }
      else if(inventory.energon < ItemCosts.costs[this.itemIndex])
      {
        // Reached only for an unowned item that canAfford accepts but whose cost is above the
        // current energon.
        super.showWidget("not_enough_energon");
        super.setOptions(0, 11);
        super.setNavigation("hide not_enough_energon", "none",
            "hide not_enough_energon");
      }
      else
        {
          Widget question = (Widget)super.widgets.get("buy_text");
          // The question is text 26 followed by the item's cost.
          question.text = ImageDecoder.getText(26, null).appendNumber(ItemCosts.costs[this.itemIndex]);
          question.refresh();
          super.showWidget("buy_item_prompt");
          super.setOptions(0, 1);
          super.setNavigation("purchase_confirmed", "hide buy_item_prompt",
              "hide buy_item_prompt");
        }
      
      return true;
    }
    else if(cmd.equals("purchase_confirmed"))
    {
      super.hideWidget("buy_item_prompt");
      super.setOptions(0, 2);
      super.setNavigation("purchase", "back", "back");
      // Buys the item, deducts its cost and saves before redrawing the total and the dots. There
      // is no return here, so the command also reaches the base onCommand.
      inventory.items.buy(this.itemIndex);
      inventory.energon -= ItemCosts.costs[this.itemIndex];
      inventory.save();
      this.refreshEnergonTotal();
      this.refreshDots();
    }
    else if(cmd.equals("hide buy_item_prompt")
        || cmd.equals("hide not_enough_energon")
        || cmd.equals("hide req_missing_prompt")
        || cmd.equals("hide already_purchased"))
    {
      // Closing any dialog restores the browsing options and navigation. The command then falls
      // through to the base handler.
      super.setOptions(0, 2);
      super.setNavigation("purchase", "back", "back");
    }
    return super.onCommand(widget, cmd);
  }
  
  // refreshes dots according to user's purchases and selected item
  private void refreshDots()
  {
    Inventory inventory = super.manager.resources.inventory;
    Widget container = (Widget)super.widgets.get("dots");
    for(int i = 0; i < container.children.size(); i++)
    {
      // Frame 1 marks the selected item, and index 1 marks an item already purchased.
      Widget dot = (Widget)container.children.elementAt(i);
      dot.frame = (short)(i == this.itemIndex ? 1 : 0);
      dot.index = (short)(inventory.items.purchased[i] ? 1 : 0);
    }
  }
  
  // display arrows according to itemIndex
  private void refreshArrows()
  {
    Widget arrow_l = (Widget)super.widgets.get("arrow_l");
    Widget arrow_r = (Widget)super.widgets.get("arrow_r");
    // The left arrow is disabled at 0 and the right one at 18, matching the bounds in onCommand.
    BaseScene.setEnabled(arrow_l, this.itemIndex != 0);
    BaseScene.setEnabled(arrow_r, this.itemIndex != 18);
    BaseScene.setFrame(arrow_r, 0);
    BaseScene.setFrame(arrow_l, 0);
  }
  
  // refresh descriptions, cost, and upgrades
  private void refreshItemInfo()
  {
    // Description text ids, indexed by itemIndex; they sit alongside nameKeys in itemName.
    int[] descriptionKeys = { 200, 201, 202, 203, 204,
        174, 175, 176,
        169, 170,
        179,
        188, 189, 190, 191, 192,
        209, 210,
        182 };
    
    // name
    ((Widget)widgets.get("Item name variable")).text = itemName(itemIndex);
    
    // description
    Widget description = ((Widget)super.widgets.get("Item Description Variable"));
    description.text = ImageDecoder.getText(descriptionKeys[this.itemIndex], null);
    description.refresh();
    
    // cost
    Widget cost = ((Widget)super.widgets.get("Cost:"));
    // An owned item shows a single space in place of its cost.
    if(manager.resources.inventory.items.purchased[itemIndex])
      cost.text = new TextStyle(" ");
    else
    {
      // The cost label is text 177, a space, then the number; a cost of 300 gives "<text 177>
      // 300".
      String costText = ImageDecoder.getText(177, null).toString() + " " + ItemCosts.costs[itemIndex];
      cost.text = new TextStyle(costText.toCharArray(), costText.length());
    }
  }
  
  // update the total energon
  private void refreshEnergonTotal()
  {
    Inventory inventory = super.manager.resources.inventory;
    
    Widget title = (Widget)super.widgets.get("TOTAL ENERGON:");
    // When an egmask widget exists, the total goes in its own eg_number widget. Otherwise it is
    // appended to the title text.
    if(widgets.containsKey("egmask"))
    {
      title.text = ImageDecoder.getText(205, null);
      title.refresh();
      Widget number = (Widget)widgets.get("eg_number");
      number.text = new TextStyle(Integer.toString(inventory.energon));
      number.refresh();
    }
    else
    {
      String totalText = ImageDecoder.getText(205, null).toString() + " " + inventory.energon;
      title.text = new TextStyle(totalText.toCharArray(), totalText.length());
      title.refresh();
    }
  }
  
  // refresh the image of the protoform
  private void updateProtoform()
  {
    // which pod on the background represents this item?
    Widget pod = null;
    // Items are grouped by pod: 0–4 shield, 5–7 gun, 8–9 right-arm, 10 and 18 force, 11–15 life,
    // 16–17 weapon. All 19 indices are covered, so pod is null only if the widget lookup returns
    // null.
    if(this.itemIndex == 10 || this.itemIndex == 18)
      pod = (Widget)super.widgets.get("force");
    else if(this.itemIndex >= 11 && this.itemIndex <= 15)
      pod = (Widget)super.widgets.get("life");
    else if(this.itemIndex >= 0 && this.itemIndex <= 4)
      pod = (Widget)super.widgets.get("shield");
    else if(this.itemIndex >= 5 && this.itemIndex <= 7)
      pod = (Widget)super.widgets.get("gun");
    else if(this.itemIndex >= 8 && this.itemIndex <= 9)
      pod = (Widget)super.widgets.get("right-arm");
    else if(this.itemIndex >= 16 && this.itemIndex <= 17)
      pod = (Widget)super.widgets.get("weapon");
    
    // scroll protoform to it
    Widget protoform = (Widget)super.widgets.get("protoform");
    if(pod != null)
    {
      int finalX = pod.x;
      int finalY = pod.y;
      
      // Any pending dx/dy offset is folded into the position and cleared, so the motion starts
      // from where the protoform is drawn.
      protoform.x += protoform.dx;
      protoform.y += protoform.dy;
      protoform.dx = 0;
      protoform.dy = 0;
      
      long duration = 500L;
      if(duration > 0L)
      {
        // move in fixed point from the current position to the pod over the duration
        protoform.motion = new Motion(GameScreens.toFixed(protoform.x + protoform.dx),
            GameScreens.toFixed(protoform.y + protoform.dy));
        Motion motion = protoform.motion;
        long now = protoform.currentTime;
        motion.targetX = GameScreens.toFixed(finalX);
        motion.targetY = GameScreens.toFixed(finalY);
        motion.active = true;
        if(duration > 0L)
        {
          // Per-millisecond step in fixed point: the distance over the duration. A 50-pixel move
          // over 500 ms gives toFixed(50) / 500 per millisecond.
          motion.stepX = (int)((motion.targetX - motion.x) / duration);
          motion.stepY = (int)((motion.targetY - motion.y) / duration);
        }
        else
        {
          motion.x = GameScreens.toPixels(motion.targetX);
          motion.y = GameScreens.toPixels(motion.targetY);
          motion.active = false;
        }
        // The motion spans 500 ms from the protoform's current time.
        motion.startTime = now;
        motion.endTime = now + duration;
        protoform.motion.active = true;
        protoform.animating = true;
        return;
      }
      protoform.dx = (short)(finalX - protoform.x);
      protoform.dy = (short)(finalY - protoform.y);
    }
  }
  
  // return the item's name in the current language
  private static TextStyle itemName(int index)
  {
    // Name text ids, indexed like descriptionKeys, so index must be from 0 to 18.
    int[] nameKeys = { 195, 196, 197, 198, 199,
                       171, 172, 173,
                       168, 180,
                       178,
                       183, 184, 185, 186, 187,
                       207, 208,
                       181 };
    return ImageDecoder.getText(nameKeys[index], null);
  }
  
  public final void update(int elapsed)
  {
    // update upgrade count for this item
    int[] gaugeLevel = { 5, 5, 5, 5, 5, 3, 3, 3, 2, 2, 1, 5, 5, 5, 5, 5, 2, 2, 1 };
    int[] upgradeLevel = { 1, 2, 3, 4, 5, 1, 2, 3, 1, 2, 1, 1, 2, 3, 4, 5, 1, 2, 1 };
    
    // The table values give how many icons are visible. At itemIndex 6, gaugeLevel gives 3 gauge
    // icons and upgradeLevel gives 2 upgrade icons.
    int amount = gaugeLevel[this.itemIndex];
    Widget gauge = (Widget)super.widgets.get("jak_gauge");
    for(int i = 0; i < gauge.children.size(); i++)
      ((Widget)gauge.children.elementAt(i)).visible = amount > i;
    
    amount = upgradeLevel[this.itemIndex];
    Widget upgrade = (Widget)super.widgets.get("jak_upgrade");
    for(int i = 0; i < upgrade.children.size(); i++)
      ((Widget)upgrade.children.elementAt(i)).visible = amount > i;
    
    // Visibility is set before the base update runs for this frame.
    super.update(elapsed);
  }
}
