package unnamed;

/**
 * First row of the task list: the asset card. It carries no data; the binder reads the assets
 * from OreHelper.
 */
public class TaskHeaderItem {
}
