/*
 * Turns an order item's bctx field values into a hash. The values are put in template field order,
 * joined with commas, upper-cased and passed to HashGenerator.getMd5. getOrderItemBctxHash gathers
 * and sorts the inputs, and getHashAndRawString builds the string and the hash, returning both.
 */
package orders_client.orders;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import orders_client.utils.HashGenerator;

import orders_dtos.orders.OrderFieldDTOs;
import orders_dtos.orders.orderhash.OrderBctxHashDTOs;
import orders_dtos.orders.orderhash.OrderHashDTOs;
import orders_dtos.orders.ordertemplate.OrderTemplateDTOs;

import play.libs.F;

public interface OrderHashAndRawStringUtil {

    String HASH_SEPARATOR = ",";

    static OrderHashDTOs.OrderItemBctxHash getOrderItemBctxHash(final OrderTemplateDTOs.OrderTemplateDTO orderTemplateDTO, final OrderBctxHashDTOs.OrderBctxDTO orderBctxDTO) {
        final List<OrderFieldDTOs.OrderField> bctxOrderFields = orderTemplateDTO.getBctxOrderFields();
        // The joined string is upper-cased again later with Locale.ROOT, so letter case in the
        // values never changes the hash.
        final Map<OrderFieldDTOs.OrderField, String> orderFieldStringMap = orderBctxDTO.capitalize().valueAsStrByOrderField(bctxOrderFields);

        // Sorting by getFieldOrder makes equal values give one string whatever order the template
        // lists fields in; the stream sort is stable, so ties keep template order.
        final List<OrderFieldDTOs.OrderField> orderedFields = bctxOrderFields.stream()
                .sorted(Comparator.comparingInt(OrderFieldDTOs.OrderField::getFieldOrder))
                .collect(Collectors.toList());
        final F.Tuple<String, String> hashAndRawString = getHashAndRawString(orderFieldStringMap, orderedFields);
        return new OrderHashDTOs.OrderItemBctxHash(hashAndRawString._1);
    }

    static F.Tuple<String, String> getHashAndRawString(Map<OrderFieldDTOs.OrderField, String> orderFieldStringMap, List<OrderFieldDTOs.OrderField> bctxOrderFields) {
        // A field missing from the map contributes null, which the joining collector writes as the
        // text null and then becomes NULL. Example: values abc then 12 give ABC,12.
        final String rawString = bctxOrderFields.stream()
                .map(orderFieldStringMap::get)
                .collect(Collectors.joining(HASH_SEPARATOR))
                .toUpperCase(Locale.ROOT);
        // Tuple order is hash first, raw string second; callers read _1 as the hash.
        return new F.Tuple<String,String>(HashGenerator.getMd5(rawString), rawString);
    }

}
