/*
 * Routes Bukkit block and interaction events either to wand handling or to activity logging. Every
 * handler first tests whether the acting player has the wand switched on in the parent plugin's
 * wandEnabled map and is holding the item whose type id is CommonSettings.WandID. If so, the event
 * is cancelled so the world is left untouched. Otherwise the event goes, with its player and an
 * EventType tag, to the one DataLogger this listener owns. A wand click on a block instead asks
 * that DataLogger for the clicked block's information.
 */
package com.quanelia.BlockLogger;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class EventManager implements Listener {
    /**
     * Plugin instance whose wandEnabled map holds each player's wand toggle; it is read on every
     * event and never written here.
     */
    protected BlockLogger parent;
    /**
     * Created once in the constructor, so all handlers share a single logger instance.
     */
    protected DataLogger dataLogger;

    public EventManager( BlockLogger parentOwner ) {
        parent = parentOwner;
        dataLogger = new DataLogger( parent );
    }

    @EventHandler
    public void onBlockBreak( BlockBreakEvent event ) { //Cancel the Blockbreak event if the Wand is in their hand.
        // containsKey is checked before get because get yields a boxed Boolean, and unboxing the
        // null of a missing entry would throw a NullPointerException.
        if ( parent.wandEnabled.containsKey( event.getPlayer() )
                && parent.wandEnabled.get( event.getPlayer() )
                && event.getPlayer().getItemInHand().getTypeId() == CommonSettings.WandID )
            event.setCancelled( true );
        else
            dataLogger.LogData( event, event.getPlayer(), EventType.BLOCKBREAK );
    }

    @EventHandler
    public void onBlockIgnite( BlockIgniteEvent event ) { //Cancel the BlockIgnite event if the Wand is in their hand.
        if ( parent.wandEnabled.containsKey( event.getPlayer() )
                && parent.wandEnabled.get( event.getPlayer() )
                && event.getPlayer().getItemInHand().getTypeId() == CommonSettings.WandID )
            event.setCancelled( true );
        else if ( event.getCause() == BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL )
            dataLogger.LogData( event, event.getPlayer(), EventType.BLOCKIGNITE );
    }

    @EventHandler
    public void onBlockPlace( BlockPlaceEvent event ) {//Cancel the BlockPlace event if the Wand is in their hand.
        if ( parent.wandEnabled.containsKey( event.getPlayer() )
                && parent.wandEnabled.get( event.getPlayer() )
                && event.getPlayer().getItemInHand().getTypeId() == CommonSettings.WandID  )
            event.setCancelled( true );
        else if ( event.getBlock().getType() != Material.AIR && event.getBlock().getType() != Material.FIRE ) //Skip Air and fire placed by the BlockIgnite event.
            dataLogger.LogData( event, event.getPlayer(), EventType.BLOCKPLACED );
    }

    @EventHandler
    public void onSignChange( SignChangeEvent event ) {//Cancel the SignChange if the Wand is in their hand.
        if ( parent.wandEnabled.containsKey( event.getPlayer() )
                && parent.wandEnabled.get( event.getPlayer() )
                && event.getPlayer().getItemInHand().getTypeId() == CommonSettings.WandID )
            event.setCancelled( true );
        else
            dataLogger.LogData( event, event.getPlayer(), EventType.SIGNCHANGED );
    }

    @EventHandler
    public void onPlayerInteract( PlayerInteractEvent event ) {
        // Any exception thrown while handling the click is printed here and swallowed, so it never
        // propagates back to the server's event dispatch.
        try {
            if ( parent.wandEnabled.containsKey( event.getPlayer() )
                    && parent.wandEnabled.get( event.getPlayer() )
                    && event.getPlayer().getItemInHand().getTypeId() == CommonSettings.WandID  ) {
                event.setCancelled( true );
                // A left click queries the block through the two-argument getInfo, while a right
                // click uses the overload with an extra true flag; clicks on air match neither
                // branch, so nothing is queried.
                if ( event.getAction() == Action.LEFT_CLICK_BLOCK )
                    dataLogger.getInfo( event.getClickedBlock(), event.getPlayer() );
                else if ( event.getAction() == Action.RIGHT_CLICK_BLOCK ) {
                    dataLogger.getInfo( event.getClickedBlock(), event.getPlayer(), true );
                }
            }
            else if ( ( event.getAction() == Action.RIGHT_CLICK_BLOCK || ( event.getAction() == Action.LEFT_CLICK_BLOCK && event.getClickedBlock().getType() == Material.WOODEN_DOOR ) )
                    && ( event.getClickedBlock().getType() == Material.BREWING_STAND || event.getClickedBlock().getType() == Material.BURNING_FURNACE
                    || event.getClickedBlock().getType() == Material.FURNACE|| event.getClickedBlock().getType() == Material.WOODEN_DOOR
                    || event.getClickedBlock().getType() == Material.CHEST || event.getClickedBlock().getType() == Material.TRAP_DOOR ) )
                if ( parent.wandEnabled.containsKey( event.getPlayer() )
                        && parent.wandEnabled.get( event.getPlayer() )
                        && event.getPlayer().getItemInHand().getTypeId() == CommonSettings.WandID  ) {
                    event.setCancelled( true );
                    dataLogger.getInfo( event.getClickedBlock(), event.getPlayer() );
                } else
                    dataLogger.LogData( event, event.getPlayer(), EventType.CHESTOPENED );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
